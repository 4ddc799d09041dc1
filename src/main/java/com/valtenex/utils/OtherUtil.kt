/*
 * Screen and window helpers: two tablet tests that can disagree, one by configured size class and
 * one by physical diagonal, and a switch for the fullscreen window flag.
 */
package com.valtenex.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.WindowManager
import kotlin.math.sqrt

object OtherUtil {
    /** Screen size class large or bigger. */
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /** Screen diagonal of 7 inches or more. */
    fun isPad(context: Context): Boolean {
        val dm = context.resources.displayMetrics
        // Pixels divided by dots per inch give inches per side. For example, 1200 px at 200 dpi is
        // 6 in and 1600 px at 200 dpi is 8 in, so the diagonal is 10 in and the check passes.
        val x = dm.widthPixels / dm.xdpi
        val y = dm.heightPixels / dm.ydpi
        return sqrt((x * x + y * y).toDouble()) >= 7.0
    }

    fun fullScreen(activity: Activity, enable: Boolean) {
        if (enable) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
