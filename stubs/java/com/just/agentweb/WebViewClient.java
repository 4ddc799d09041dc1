package com.just.agentweb;

/** Stand-in for AgentWeb's WebViewClient (AgentWeb is not served). */
public class WebViewClient extends android.webkit.WebViewClient {
}
