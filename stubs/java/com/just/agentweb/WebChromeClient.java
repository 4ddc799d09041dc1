package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

/** Stand-in for AgentWeb's WebChromeClient (AgentWeb is not served): the platform client plus the old file-chooser hooks. */
public class WebChromeClient extends android.webkit.WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }
}
