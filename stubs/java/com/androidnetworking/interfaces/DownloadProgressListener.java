/*
 * Stand-in for com.androidnetworking.interfaces.DownloadProgressListener of Fast Android
 * Networking (not served here).
 */
package com.androidnetworking.interfaces;

/**
 * Told on the main thread as a download's bytes arrive.
 */
public interface DownloadProgressListener {

    /**
     * @param totalBytes the length the server announced, or -1 when it announced none
     */
    void onProgress(long bytesDownloaded, long totalBytes);
}
