/*
 * Test helpers for the home tab. open starts the app and returns the screen after launch, and feed
 * also waits until the menu shows. web and find walk the view tree depth-first. tap finds a
 * visible view by text or id, climbs to its nearest clickable ancestor, clicks it and runs pending
 * main-looper work before returning.
 */
package com.lorrefen.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import stubs.AppDriver;

/** The way a user reaches the home tab (the launcher, then the main screen it opens) and taps on it. */
final class Home {
    private Home() {
    }

    static Activity open() throws Exception {
        AppDriver.server();
        AppDriver.launch();
        return AppDriver.next(20000);
    }

    /** The main screen once the home tab shows the menu from the server. */
    static Activity feed() throws Exception {
        Activity main = open();
        if (!AppDriver.waitUntil(() -> AppDriver.texts(main).contains("佛历"), 10000)) throw new AssertionError("no home menu");
        return main;
    }

    /** The shown WebView under a view. */
    static WebView web(View v) {
        // Returns the first shown WebView in depth-first order, or null.
        if (v instanceof WebView && v.isShown()) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Taps the view that shows this text (or has this id) where a finger would: its nearest clickable view. */
    static boolean tap(Activity activity, Object textOrId) {
        View v = find(activity.getWindow().getDecorView(), textOrId);
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) return false;
        v.performClick();
        ShadowLooper.idleMainLooper();
        return true;
    }

    private static View find(View v, Object textOrId) {
        // A view that is not visible is skipped together with its whole subtree. Ids are compared
        // as boxed Integers, so an Integer argument matches ids and a String matches shown text.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (textOrId.equals(v.getId()) || v instanceof TextView && textOrId.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), textOrId);
            if (found != null) return found;
        }
        return null;
    }
}
