/*
 * Stand-in for com.androidnetworking.common.ANRequest (and its DownloadBuilder) of Fast Android
 * Networking (not served here). startDownload really downloads with HttpURLConnection on a
 * background thread and answers on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download request, made with {@link DownloadBuilder}.
 */
public class ANRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private DownloadProgressListener downloadProgressListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ANRequest(DownloadBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        this.downloadProgressListener = downloadProgressListener;
        return this;
    }

    /**
     * Downloads on a new thread into a temporary file beside the target, then renames it, so a
     * failed download leaves an earlier file of the same name as it was. Progress, completion and
     * errors are posted to the main looper.
     */
    public void startDownload(final DownloadListener downloadListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownloadComplete();
                        }
                    });
                } catch (final ANError error) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onError(error);
                        }
                    });
                }
            }
        }, "ANRequest download").start();
    }

    private void download() throws ANError {
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new ANError("HTTP " + status + " for " + url, null);
            }
            final long totalBytes = connection.getContentLengthLong();
            long bytesDownloaded = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    bytesDownloaded += count;
                    postProgress(bytesDownloaded, totalBytes);
                }
            } finally {
                out.close();
                in.close();
            }
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
        } catch (IOException e) {
            part.delete();
            throw new ANError(e.toString(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final long bytesDownloaded, final long totalBytes) {
        final DownloadProgressListener listener = downloadProgressListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(bytesDownloaded, totalBytes);
            }
        });
    }

    /**
     * Collects a download's settings; build() makes the request. The tag and priority are kept
     * but change nothing: each download runs on its own thread at once.
     */
    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
