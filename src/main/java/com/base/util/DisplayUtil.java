/*
 * Converts between dp and px with the system display density, adding 0.5 before truncating to
 * round to the nearest pixel; at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
 */
package com.base.util;

import android.content.res.Resources;

/**
 * Unit conversions with the system display metrics.
 */
public class DisplayUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
