/*
 * Turns the chat SDK's connection callbacks (onLoginResult, onDisconnected, onKickout) into UI
 * prompts and data updates. Observers set through the setters are told about login and disconnect
 * results. A successful login notifies the login observer once, then starts group, roster, offline
 * message and friend request syncs. A disconnect marks the whole roster offline. A kickout shows a
 * prompt over the foreground activity, or a toast when none is tracked, and confirming the prompt
 * logs the user out.
 */
package app.call;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.mall.MainActivity;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.alarm.AlarmsActivity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendsListActivity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoActivityNew;
import com.renvovan.rainbowchat.logic.more.MoreActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;

import app.task.ActivityTracker;
import app.ui.dialog.CustomAlertDialog;
import app.roster.task.OfflineFriendRequestTask;
import app.roster.task.OfflineMessageLoadTask;
import app.ui.NotifySettings;

import net.x52im.mobileimsdk.android.event.ChatBaseEvent;

import java.text.MessageFormat;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

public class ConnectionEventHandler implements ChatBaseEvent
{
	private static final String logTag = "c";

	/**
	 * Used for string resources, toasts and MyApplication lookups in every callback.
	 */
	private Context context = null;

	private VideoActivityNew.BaseVideoChatObserver videoChatObserver = null;

	/**
	 * One-shot observer: onLoginResult clears it after the first successful login, so it must be
	 * set again before any later login that needs it.
	 */
	private Observer loginOkObserver = null;

	private Observer networkStatusObserver = null;

	public ConnectionEventHandler(Context context)
	{
		super();
		this.context = context;
	}

	/**
	 * Called only after a successful login, once the login observer has been notified.
	 */
	private void runPostLoginTasks()
	{
		MyApplication.from(context).getUserManager().getGroupListStore().refreshGroupsAsync(context);

		// 从服务器同步好友名册
		MyApplication.from(context).getUserManager().getRosterCache().reloadRosterAsync(context);

		new OfflineMessageLoadTask(context).execute();

		new OfflineFriendRequestTask(context).execute();
	}

	/**
	 * Button handler for the stock AlertDialog used on the five main screens.
	 */
	private void onAlertKickoutConfirm(DialogInterface dialog, int which)
	{
		// 注销当前用户
		MoreActivity.logout(context);
	}

	/**
	 * Button handler for the CustomAlertDialog used on all other screens; it has the same logout
	 * effect.
	 */
	private void onDialogKickoutConfirm(DialogInterface dialog, int which)
	{
		// 注销当前用户
		MoreActivity.logout(context);
	}

	@Override
	public void onKickout(PKickoutInfo kickoutInfo)
	{
		Log.e(logTag, "【DEBUG_UI】已收到服务端的\"被踢\"指令，kickoutInfo.code：" + kickoutInfo.getCode());

		String promptContent = "";
		// Code 1 and code 2 use fixed texts. Any other code puts the server's reason into the {0}
		// slot of kickout_prompt_comtent_others.
		if (kickoutInfo.getCode() == 1) // KICKOUT_CODE_DUPLICATE_LOGIN
		{
			promptContent = context.getString(R.string.kickout_prompt_comtent_duplicate_login);
		}
		else if (kickoutInfo.getCode() == 2) // KICKOUT_CODE_FOR_ADMIN
		{
			promptContent = context.getString(R.string.kickout_prompt_comtent_for_admin);
		}
		else
		{
			promptContent = MessageFormat.format(context.getString(R.string.kickout_prompt_comtent_others), kickoutInfo.getReason());
		}

		// 获取当前的前台Activity
		Activity currentActivity = ActivityTracker.getCurrentActivity();
		// 找不到前台Activity时就弹出Toast
		if (currentActivity == null)
		{
			// 弹出"您已经被踢出聊天服务器"消息
			WidgetUtils.showToast(context, promptContent, WidgetUtils.ToastType.WARN);
		}
		else
		{
			// Notifications are turned off before the prompt, whichever dialog type follows.
			NotifySettings.setNotifyEnabled(context, false);

			// These screens get the stock AlertDialog, while every other activity gets
			// CustomAlertDialog with a neutral button.
			if (currentActivity instanceof AlarmsActivity || currentActivity instanceof FriendsListActivity
					|| currentActivity instanceof GroupsActivity || currentActivity instanceof MainActivity
					|| currentActivity instanceof MoreActivity)
			{
				new AlertDialog.Builder(currentActivity).setTitle(context.getString(R.string.kickout_prompt_title)).setMessage(promptContent).setPositiveButton(context.getString(R.string.general_got_it),
						(dialog, which) -> onAlertKickoutConfirm(dialog, which)).show().setCanceledOnTouchOutside(false); // 避免用户点击除对话框以外的地方取消，
			}
			else
			{
				new CustomAlertDialog.Builder(currentActivity).setTitle2(context.getString(R.string.kickout_prompt_title)).setMessage(promptContent).setNeutralButton(context.getString(R.string.general_got_it),
						(dialog, which) -> onDialogKickoutConfirm(dialog, which)).show2().setCanceledOnTouchOutside(false); // 避免用户点击除对话框以外的地方取消，
			}
		}
	}

	@Override
	public void onLoginResult(final int errorCode)
	{
		// Zero means success. Any other value, for example 5, becomes the {0} argument of
		// login_failure_by_code in an error toast.
		if (errorCode == 0)
		{
			Log.i(logTag, "连接IM服务器成功！服务端响应码=" + errorCode);

			// 通知登录成功观察者（只通知一次）
			if (this.loginOkObserver != null)
			{
				this.loginOkObserver.update(null, errorCode);
				this.loginOkObserver = null;
			}

			// 执行连接成功时的业务逻辑
			runPostLoginTasks();
		}
		else
		{
			WidgetUtils.showToast(context, MessageFormat.format(context.getResources().getString(R.string.login_failure_by_code), errorCode), WidgetUtils.ToastType.ERROR);

			Log.e(logTag, "与IM服务器连接失败，错误代码：" + errorCode);
		}

		// 通知界面更新
		if (this.networkStatusObserver != null)
		{
			this.networkStatusObserver.update(null, null);
		}
		// 通知视频聊天观察者
		if (this.videoChatObserver != null)
			videoChatObserver.onConnectResult(errorCode);
	}

	@Override
	public void onDisconnected(int error)
	{
		Log.e(logTag, "服务器连接已断开，error：" + error);

		// 通知界面更新
		if (this.networkStatusObserver != null)
		{
			this.networkStatusObserver.update(null, null);
		}
		if (this.videoChatObserver != null)
			videoChatObserver.onConnectionLost(error);

		// Presence is cleared after the observers are notified, so they still see the roster as it
		// was.
		MyApplication.from(context).getUserManager().getRosterCache().setAllOffline();
	}

	public VideoActivityNew.BaseVideoChatObserver getVideoChatObserver()
	{
		return videoChatObserver;
	}

	public Observer getLoginOkObserver()
	{
		return loginOkObserver;
	}

	public Observer getNetworkStatusObserver()
	{
		return networkStatusObserver;
	}


	/**
	 * Each setter replaces any earlier observer, and passing null detaches it.
	 */
	public void setVideoChatObserver(VideoActivityNew.BaseVideoChatObserver videoChatObserver)
	{
		this.videoChatObserver = videoChatObserver;
	}

	public void setLoginOkObserver(Observer loginOkObserver)
	{
		this.loginOkObserver = loginOkObserver;
	}

	public void setNetworkStatusObserver(Observer networkStatusObserver)
	{
		this.networkStatusObserver = networkStatusObserver;
	}
}
