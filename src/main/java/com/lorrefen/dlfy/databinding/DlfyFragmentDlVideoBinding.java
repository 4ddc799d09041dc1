/*
 * Inflates dlfy_fragment_dl_video and checks that its web_container child exists before handing
 * out the binding. Both inflate overloads end in bind, so a layout without that id fails right at
 * inflation with a NullPointerException, not at first use.
 */
package com.lorrefen.dlfy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.dlfy.R;

/**
 * View binding for the dlfy_fragment_dl_video layout: the root LinearLayout and the views looked up once in bind.
 */
public final class DlfyFragmentDlVideoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout webContainer;

    private DlfyFragmentDlVideoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout webContainer) {
        this.rootView = rootView;
        this.webContainer = webContainer;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DlfyFragmentDlVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DlfyFragmentDlVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps root as the layout's own root rather than parent; the view is added
        // by hand below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dlfy_fragment_dl_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DlfyFragmentDlVideoBinding bind(@NonNull View rootView) {
        // The id of the first missing view is reported.
        int id;
        // A failed lookup breaks out of this block with id still holding that view's id, so the
        // lines after the block run only on failure.
        missingId: {
            id = R.id.web_container;
            LinearLayout webContainer = rootView.findViewById(id);
            if (webContainer == null) {
                break missingId;
            }

            // rootView itself must be a LinearLayout, or this cast throws ClassCastException.
            return new DlfyFragmentDlVideoBinding((LinearLayout) rootView, webContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
