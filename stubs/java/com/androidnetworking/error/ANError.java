/*
 * Stand-in for com.androidnetworking.error.ANError of Fast Android Networking (not served here).
 */
package com.androidnetworking.error;

/**
 * Why a request failed: an HTTP status of 400 or more, or an IOException (the cause).
 */
public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
