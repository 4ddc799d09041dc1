/*
 * Sends the user to the launcher with a home intent started from the given activity, so the app's
 * task keeps running in the background.
 */
package com.base.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity helpers.
 */
public class ActivityManagerUtil {

    /** Goes to the home screen, leaving the app running. */
    public static void showDesktop(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // If no activity can take the home intent, moving this task to the back still hides
            // the app.
            activity.moveTaskToBack(true);
        }
    }
}
