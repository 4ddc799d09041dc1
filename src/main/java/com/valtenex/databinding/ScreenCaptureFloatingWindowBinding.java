/*
 * Wraps the screen_capture_floating_window layout, whose root is a BaseFloatingView and whose
 * child views are not referenced, so the binding holds only that root. Both inflate overloads end
 * in bind, which checks only that the view is non-null and of the right type.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtenex.BaseFloatingView;
import com.valtenex.R;

import java.util.Objects;

/**
 *
 * 无需处理 也是编译自动生成
 *
 */
public final class ScreenCaptureFloatingWindowBinding implements ViewBinding {
    @NonNull
    private final BaseFloatingView rootView;

    private ScreenCaptureFloatingWindowBinding(@NonNull BaseFloatingView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public BaseFloatingView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScreenCaptureFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScreenCaptureFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.screen_capture_floating_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScreenCaptureFloatingWindowBinding bind(@NonNull View rootView) {
        // Throws a NullPointerException carrying the message rootView when given null; a non-null
        // view of another type fails at the cast below with ClassCastException instead.
        Objects.requireNonNull(rootView, "rootView");

        return new ScreenCaptureFloatingWindowBinding((BaseFloatingView) rootView);
    }
}
