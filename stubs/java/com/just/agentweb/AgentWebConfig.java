package com.just.agentweb;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

/** Stand-in for AgentWeb's AgentWebConfig (AgentWeb is not served): cookie sync and cache clearing. */
public class AgentWebConfig {

    public static void syncCookie(String url, String cookies) {
        if (url == null || cookies == null) return;
        CookieManager manager = CookieManager.getInstance();
        for (String cookie : cookies.split(";")) {
            if (!cookie.trim().isEmpty()) manager.setCookie(url, cookie.trim());
        }
        manager.flush();
    }

    public static String getCookiesByUrl(String url) {
        return url == null ? null : CookieManager.getInstance().getCookie(url);
    }

    public static void clearDiskCache(Context context) {
        new WebView(context).clearCache(true);
    }
}
