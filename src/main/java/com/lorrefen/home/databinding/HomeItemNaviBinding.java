/*
 * Inflates the home_item_navi layout and keeps typed references to its FrameLayout root and three
 * child views, so callers reach them without repeated lookups. Both inflate forms build the view
 * tree and pass it to bind, which finds each required id in turn and throws on the first one it
 * cannot find.
 */
package com.lorrefen.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.home.R;

public final class HomeItemNaviBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView itemMoveIm;

    @NonNull
    public final AppCompatImageView itemNaviIm;

    @NonNull
    public final AppCompatTextView itemNaviType;

    private HomeItemNaviBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView itemMoveIm, @NonNull AppCompatImageView itemNaviIm, @NonNull AppCompatTextView itemNaviType) {
        this.rootView = rootView;
        this.itemMoveIm = itemMoveIm;
        this.itemNaviIm = itemNaviIm;
        this.itemNaviType = itemNaviType;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeItemNaviBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the layout root gets no LayoutParams
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeItemNaviBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches by itself; the root is added by hand only when asked, so
        // attachToParent true needs a non-null parent or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.home_item_navi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeItemNaviBinding bind(@NonNull View rootView) {
        // Look up each required view; the id of the first missing one is reported.
        int id;
        // Each failed lookup breaks out of this labeled block with id still set to that view's id,
        // skipping the return, so the code after the block names exactly that view.
        missingId: {
            id = R.id.item_move_im;
            AppCompatImageView itemMoveIm = rootView.findViewById(id);
            if (itemMoveIm == null) {
                break missingId;
            }

            id = R.id.item_navi_im;
            AppCompatImageView itemNaviIm = rootView.findViewById(id);
            if (itemNaviIm == null) {
                break missingId;
            }

            id = R.id.item_navi_type;
            AppCompatTextView itemNaviType = rootView.findViewById(id);
            if (itemNaviType == null) {
                break missingId;
            }

            // The cast needs the layout root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new HomeItemNaviBinding((FrameLayout) rootView, itemMoveIm, itemNaviIm, itemNaviType);
        }
        // getResourceName turns the numeric id into its readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
