package com.download.library;

import android.content.Context;

/** Stand-in for Downloader's DownloadImpl (not served): starts a download request. */
public class DownloadImpl {
    private final Context context;

    private DownloadImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadImpl with(Context context) {
        return new DownloadImpl(context);
    }

    public ResourceRequest<?> url(String url) {
        return new ResourceRequest<>(context, url);
    }
}
