package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Downloader's ResourceRequest (not served): one download of url into target, run on
 * a background thread with retries; callbacks arrive on the main thread.
 */
public class ResourceRequest<T extends Extra> {
    private final Context context;
    private final Extra extra = new Extra();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int retry = 0;
    private long blockMaxTime = 60000;
    private boolean quickProgress;

    ResourceRequest(Context context, String url) {
        this.context = context;
        extra.url = url;
    }

    public ResourceRequest<T> quickProgress() {
        quickProgress = true;
        return this;
    }

    public ResourceRequest<T> target(File file) {
        extra.file = file;
        return this;
    }

    public ResourceRequest<T> addHeader(String key, String value) {
        if (key != null && !key.isEmpty()) headers.put(key, value);
        return this;
    }

    public ResourceRequest<T> setUniquePath(boolean uniquePath) {
        return this;
    }

    /**
     * This stub returns the request unchanged, so nothing opens the file after the download. The
     * library's call makes the finished file open on its own without the MD5 check.
     */
    public ResourceRequest<T> autoOpenIgnoreMD5() {
        return this;
    }

    public ResourceRequest<T> setRetry(int retry) {
        this.retry = Math.max(0, retry);
        return this;
    }

    public ResourceRequest<T> setBlockMaxTime(long blockMaxTime) {
        this.blockMaxTime = blockMaxTime;
        return this;
    }

    public void enqueue() {
        enqueue(new DownloadListenerAdapter());
    }

    public void enqueue(DownloadListenerAdapter listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Throwable error = null;
            for (int attempt = 0; attempt <= retry; attempt++) {
                error = download(listener, main);
                if (error == null) break;
            }
            Throwable result = error;
            Uri path = extra.file == null ? null : Uri.fromFile(extra.file);
            main.post(() -> listener.onResult(result, path, extra.url, extra));
        }, "ResourceRequest").start();
    }

    private Throwable download(DownloadListenerAdapter listener, Handler main) {
        long start = System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(extra.url).openConnection();
            connection.setReadTimeout((int) Math.min(Integer.MAX_VALUE, blockMaxTime));
            for (Map.Entry<String, String> h : headers.entrySet()) connection.setRequestProperty(h.getKey(), h.getValue());
            long length = connection.getContentLengthLong();
            extra.contentLength = length;
            if (extra.file == null) extra.file = new File(context.getCacheDir(), Uri.parse(extra.url).getLastPathSegment() + "");
            main.post(() -> listener.onStart(extra.url, "", connection.getHeaderField("Content-Disposition"), connection.getContentType(), length, extra));
            File parent = extra.file.getParentFile();
            if (parent != null) parent.mkdirs();
            long done = 0, lastPost = 0;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(extra.file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (quickProgress || now - lastPost > 500) {
                        lastPost = now;
                        long d = done;
                        main.post(() -> listener.onProgress(extra.url, d, length, now - start));
                    }
                }
            }
            long d = done;
            long total = length < 0 ? done : length;
            main.post(() -> listener.onProgress(extra.url, d, total, System.currentTimeMillis() - start));
            return null;
        } catch (Exception e) {
            return e;
        }
    }
}
