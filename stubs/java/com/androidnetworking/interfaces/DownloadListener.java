/*
 * Stand-in for com.androidnetworking.interfaces.DownloadListener of Fast Android Networking (not
 * served here).
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/**
 * Told on the main thread how a download ended.
 */
public interface DownloadListener {

    void onDownloadComplete();

    void onError(ANError error);
}
