/*
 * Binds activity_main: the BottomNavigationView and main_status_view, kept as a plain View, sit
 * under the root. Both inflate overloads end in bind. A layout missing either id therefore fails
 * at inflation with a NullPointerException naming the first missing one.
 */
package com.lorrefen.quavirix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrefen.quavirix.R;

/**
 * View binding for the activity_main layout: the root LinearLayout and the views looked up once in bind.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavigationView;

    @NonNull
    public final View mainStatusView;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull BottomNavigationView bottomNavigationView, @NonNull View mainStatusView) {
        this.rootView = rootView;
        this.bottomNavigationView = bottomNavigationView;
        this.mainStatusView = mainStatusView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so root is the layout's own root; it is added to parent
        // afterwards, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The id of the first missing view is reported.
        int id;
        // bottom_navigation_view is checked before main_status_view, so if both are absent the
        // message names bottom_navigation_view.
        missingId: {
            id = R.id.bottom_navigation_view;
            BottomNavigationView bottomNavigationView = rootView.findViewById(id);
            if (bottomNavigationView == null) {
                break missingId;
            }

            id = R.id.main_status_view;
            View mainStatusView = rootView.findViewById(id);
            if (mainStatusView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ActivityMainBinding((LinearLayout) rootView, bottomNavigationView, mainStatusView);
        }
        // The id left by the failed lookup becomes its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
