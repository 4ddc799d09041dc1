/*
 * Inflates or wraps the activity_user_privacy layout and finds its title bar and web view once, so
 * screens use fields instead of findViewById. Both inflate overloads end in bind, which checks
 * each required view in turn and throws when one is absent, so a built binding never holds a null
 * view.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.lorrefen.common.R;

/**
 * View binding for the activity_user_privacy layout: the root LinearLayout and the views looked up once in bind.
 */
public final class ActivityUserPrivacyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BaseTitleBar privacyBar;

    @NonNull
    public final WebView privacyContentWeb;

    /**
     * Private, so the only way to get an instance is bind, after both views have been found.
     */
    private ActivityUserPrivacyBinding(@NonNull LinearLayout rootView, @NonNull BaseTitleBar privacyBar, @NonNull WebView privacyContentWeb) {
        this.rootView = rootView;
        this.privacyBar = privacyBar;
        this.privacyContentWeb = privacyContentWeb;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so the inflated root itself comes back for bind; a given
        // parent still supplies its LayoutParams.
        View root = inflater.inflate(R.layout.activity_user_privacy, parent, false);
        if (attachToParent) {
            // Passing true for attachToParent needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserPrivacyBinding bind(@NonNull View rootView) {
        // The id of the first missing view is reported.
        int id;
        // A failed lookup leaves id on the missing view and jumps past the return to the throw
        // below.
        missingId: {
            id = R.id.privacy_bar;
            BaseTitleBar privacyBar = rootView.findViewById(id);
            if (privacyBar == null) {
                break missingId;
            }

            id = R.id.privacy_content_web;
            WebView privacyContentWeb = rootView.findViewById(id);
            if (privacyContentWeb == null) {
                break missingId;
            }

            // The layout root must be a LinearLayout, or this cast throws.
            return new ActivityUserPrivacyBinding((LinearLayout) rootView, privacyBar, privacyContentWeb);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
