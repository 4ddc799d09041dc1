/*
 * Runs as a bound, foreground Android service so the app process keeps a persistent notification
 * while it is alive. onCreate builds a notification whose title includes the logged-in user's
 * nickname when one is available, and tapping it opens the launcher activity AppStart. Clients
 * bind through LocalBinder to get the service instance directly. onDestroy removes the
 * notification.
 */
package com.renvovan.rainbowchat.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import app.task.NotificationHelper;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.launch.AppStart;

import java.text.MessageFormat;

// Genius服务
public class GeniusService extends Service {
	public static final String logTag = GeniusService.class.getSimpleName();

	/** Binder接口定义（用本地服务）  */
    public class LocalBinder extends Binder {
		public GeniusService getService() {
         return GeniusService.this;
        }
    }	
    
    
	private NotificationManager notificationManager;
	
	/**
	 * One binder per service instance; every bind returns it, and getService exposes this same
	 * object to local clients.
	 */
	private final IBinder binder = new LocalBinder();
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		notificationManager = NotificationHelper.NotificationUtil.getNotificationManager(this);
		
		showForegroundNotification();
	}
	
	// 以前台服务方式运行，并显示对应的通知栏
	private void showForegroundNotification() {
			MyApplication _this = MyApplication.from(this);

		Intent cIntent = new Intent(Intent.ACTION_MAIN);
		cIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		cIntent.setClass(this, AppStart.class);
		cIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The intent targets AppStart with the launcher action and category, and REORDER_TO_FRONT
		// brings an existing instance forward instead of stacking a new one.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, cIntent , 0);

			// 取最新的登陆用户昵称
			RosterElementEntity loginInfo = _this.getUserManager().getLocalUserInfo();
		// 构建前台服务通知
		Notification notification = NotificationHelper.NotificationUtil.buildNotification(_this
				, contentIntent
				, MessageFormat.format(_this.getString(R.string.app_notification_content_title), (loginInfo != null?" ["+loginInfo.getNickname()+"] ":""))
				, _this.getString(R.string.app_notification_content_text)
				, R.drawable.icon);

		// A string resource id is reused as the notification id; startForeground needs a non-zero
		// id, and the same id identifies the notification until stopForeground.
		startForeground(R.string.ident_genius_services_started, notification);
	}

	@Override
	public void onDestroy() {
		// Passing true also removes the foreground notification from the status bar.
		stopForeground(true);
		
		Log.d(logTag, "服务Destroy了哦！");
	}
}
