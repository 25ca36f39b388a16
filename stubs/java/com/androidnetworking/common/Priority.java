/*
 * Stand-in for com.androidnetworking.common.Priority of Fast Android Networking (not served here).
 * The stand-in keeps the priority but does not schedule by it.
 */
package com.androidnetworking.common;

/**
 * The priority of a request.
 */
public enum Priority {
    MEDIUM
}
