/*
 * Shows a status bar notification by handing every argument to app.task.NotificationHelper,
 * together with a quiet flag taken from the user's tone setting, and returns that helper's
 * NotificationManager.
 */
package app.chat.alert;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.ui.NotifySettings;

public class NotificationHelper
{
	/**
	 * 显示一条状态栏通知。
	 * 
	 * @param notification_uniqe_ident_id 表示该id用于唯一标识各自通知，以方便以后调用 getSystemService(NOTIFICATION_SERVICE)对象的
	 *                                    cancel()方法关闭取消该通知
	 * @param destActivityIntent 本参放的意图为点击该状态栏通知后要跳转进入的界面
	 * @return NotificationManager
	 */
	public static NotificationManager showNotification(int notification_uniqe_ident_id,
													   Context context,
													   Intent destActivityIntent,
													   int icon_res_id,
													   String tickerText, 
													   String infoContentTitle,
													   String infoContentText,
													   boolean cancelIfExist,
													   boolean useDefaultNotificationSound)
	{
		// isQuiet is true exactly when NotifySettings reports tones off. It is passed alongside
		// useDefaultNotificationSound, so the two reach the delegated call as separate inputs.
		final boolean isQuiet = !NotifySettings.isToneOpen(context);

		return app.task.NotificationHelper.showNotification(notification_uniqe_ident_id
				, context
				, destActivityIntent
				, icon_res_id
				, tickerText
				, infoContentTitle
				, infoContentText
				, cancelIfExist
				, useDefaultNotificationSound
				, isQuiet);
	}
}
