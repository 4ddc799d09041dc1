/*
 * Static helpers that change how an Activity window draws its status and navigation bars, either
 * through a window flag or through the decor view's system UI visibility.
 */
package app.ui.style;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class SystemBars {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentNavigation(Activity activity, boolean bool) {
        // These flags exist only from KITKAT on, so older devices are left unchanged. The boolean
        // does not affect what is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flag is both the value and the mask, so only that one bit is set and the
            // window's other flags stay as they were.
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            );
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void setLightStatusBar(Activity activity) {
        // This replaces every current system UI visibility flag with the light status bar flag
        // alone. Callers must ensure API 23 or higher, because this method has no version check.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity, boolean bool) {
        // As with navigation, the boolean is not read and the translucent status flag is always
        // set on KITKAT and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
