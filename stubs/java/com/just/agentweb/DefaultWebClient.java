package com.just.agentweb;

/** Stand-in for AgentWeb's DefaultWebClient (AgentWeb is not served): only its OpenOtherPageWays choice. */
public class DefaultWebClient extends WebViewClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
