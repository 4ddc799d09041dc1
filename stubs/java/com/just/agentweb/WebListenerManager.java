package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

/** Stand-in for AgentWeb's WebListenerManager (AgentWeb is not served). */
public interface WebListenerManager {
    WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener);
}
