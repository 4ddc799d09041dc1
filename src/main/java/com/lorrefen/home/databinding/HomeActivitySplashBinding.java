/*
 * Binds home_activity_splash, which has no child views the binding needs, so it holds only the
 * root. Both inflate overloads end in bind. The three-argument overload inflates without attaching
 * and adds the view to parent by hand when attachToParent is true, so parent must then be
 * non-null.
 */
package com.lorrefen.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.home.R;

/**
 * View binding for the home_activity_splash layout: the root FrameLayout and the views looked up once in bind.
 */
public final class HomeActivitySplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private HomeActivitySplashBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeActivitySplashBinding bind(@NonNull View rootView) {
        // Checks the @NonNull contract at runtime: a null root throws a NullPointerException
        // carrying the text rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the root is not a FrameLayout.
        return new HomeActivitySplashBinding((FrameLayout) rootView);
    }
}
