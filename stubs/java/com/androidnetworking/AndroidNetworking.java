/*
 * Stand-in for com.androidnetworking.AndroidNetworking of Fast Android Networking (not served
 * here). Its downloads are real: see ANRequest.startDownload.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Entry point for requests.
 */
public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /**
     * Starts building a download of url into the file fileName inside dirPath.
     */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
