/*
 * Posts high-priority notifications that open an activity when tapped. showNotification gets the
 * manager from NotificationUtil.getNotificationManager, which also registers the shared default
 * channel on Android O and later. It then builds the notification with buildNotification on that
 * same channel id, adjusts flags and alert defaults, and posts it under the caller's id.
 * NotifySettings.isEnhancedAlertEnabled is checked in both places to add lock-screen visibility,
 * vibration and lights.
 */
package app.task;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.ui.NotifySettings;

public class NotificationHelper {

    private static final String TAG = "s";

    public static final String DEFAULT_CHANNEL_ID = "default_1";
    public static final String DEFAULT_CHANNEL_NAME = "Default Channel";


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static NotificationManager showNotification(int notification_uniqe_ident_id, Context context, Intent destActivityIntent, int icon_res_id, String tickerText, String infoContentTitle, String infoContentText, boolean cancelIfExist, boolean useDefaultNotificationSound, boolean silent) {
        NotificationManager notificationManager = NotificationUtil.getNotificationManager(context);
        // When silent, nothing is cancelled or posted, but the channel is still created and the
        // manager is still returned.
        if (!silent) {
            if (cancelIfExist) {
                notificationManager.cancel(notification_uniqe_ident_id);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means calls whose intents are equal share
            // one PendingIntent, and the newest extras replace the earlier ones.
            Notification notify = NotificationUtil.buildNotification(context, PendingIntent.getActivity(context, 0, destActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT), infoContentTitle, infoContentText, icon_res_id);
            notify.tickerText = tickerText;
            // Plain assignment replaces any flags the builder set, leaving only auto-cancel, so a
            // tap dismisses the notification.
            notify.flags = Notification.FLAG_AUTO_CANCEL;
            if (useDefaultNotificationSound) {
                notify.defaults = Notification.DEFAULT_ALL;
            }
            if(NotifySettings.isEnhancedAlertEnabled(context)){
                // Vibration and lights are added even without the default sound; when DEFAULT_ALL
                // is already set, these ORs change nothing.
                notify.defaults |= Notification.DEFAULT_VIBRATE;
                notify.defaults |= Notification.DEFAULT_LIGHTS;
            }
            notificationManager.notify(notification_uniqe_ident_id, notify);
        }
        return notificationManager;
    }

    public static class NotificationUtil {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public static Notification buildNotification(Context context, PendingIntent pendingIntent, String contentTitle, String contentText, int iconResourceID) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(iconResourceID)
                    .setPriority(Notification.PRIORITY_MAX);
            // Public visibility shows the full title and text on a secure lock screen.
            if(NotifySettings.isEnhancedAlertEnabled(context)){
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            }
            return builder.build();
        }

        public static NotificationManager getNotificationManager(Context context) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not reset it, so later changes here
            // to importance or lights do not reach users who already have the channel.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                String channelId = DEFAULT_CHANNEL_ID;
                NotificationChannel channel = new NotificationChannel(channelId, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
            }
            return notificationManager;
        }

    }

}
