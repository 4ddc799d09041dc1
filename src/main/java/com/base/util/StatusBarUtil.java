/*
 * Sets the window's status bar either to a solid colour, with the icon tint chosen from that
 * colour's brightness, or to transparent with content drawn underneath. In the transparent case a
 * placeholder view can be sized to the bar's height to keep content below it. Both paths clear the
 * translucent flag and ask the window to draw the bar background, which setStatusBarColor needs to
 * take effect.
 */
package com.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and transparent ("fake bar") modes.
 */
public class StatusBarUtil {

    /** Colours the status bar; a light colour gets dark icons. */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setDarkText(window, isLight(color));
    }

    /** Lays the content under a transparent status bar. */
    public static void setNoStatusBar(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // These flags replace every earlier system UI visibility flag on the decor view;
        // setDarkText, by contrast, keeps the others.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light status bar flag, which darkens the icons, exists only from Android M (API 23).
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void setFakeBar(Context context, View fakeView) {
        setFakeBar(context, fakeView, true);
    }

    /** Transparent status bar, with fakeView sized to its height to stand in for it. */
    public static void setFakeBar(Context context, View fakeView, boolean darkText) {
        // A context that is not an activity has no window to change, so only the placeholder
        // height is set.
        if (context instanceof Activity) {
            setNoStatusBar((Activity) context, darkText);
        }
        if (fakeView != null) {
            ViewGroup.LayoutParams params = fakeView.getLayoutParams();
            // A view without layout params, such as one not yet added to a parent, keeps its
            // height.
            if (params != null) {
                params.height = getStatusBarHeight(context);
                fakeView.setLayoutParams(params);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) return 0;
        // Reads the framework's status_bar_height dimension, giving 0 when the resource is not
        // found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static boolean isLight(int color) {
        // Weighted brightness of the RGB channels on a 0 to 255 scale. White gives 255 and counts
        // as light, so it gets dark icons. Pure red gives 0.299 × 255 ≈ 76, so it keeps light
        // icons.
        double lum = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return lum > 186;
    }

    private static void setDarkText(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = window.getDecorView();
        // Starts from the current flags and toggles only the light status bar bit, so layout flags
        // set elsewhere stay in place.
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
