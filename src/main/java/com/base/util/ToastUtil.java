/*
 * Shows short or long toasts from text or a string resource, all through one private method that
 * checks the context and the text before showing.
 */
package com.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Toasts; a null context or empty text shows nothing.
 */
public class ToastUtil {

    public static void showShort(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, @StringRes int resId) {
        // The context is checked here as well, because getString needs it before show can reject a
        // null.
        if (context != null) show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, @StringRes int resId) {
        if (context != null) show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // The application context is used, so the toast does not reference an activity.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
