/*
 * Builds the "more" tab screen. It shows the local user's nickname, Chat ID, avatar and the app
 * version, toggles the notification tone, opens the profile, about and help screens, logs out
 * after a confirmation, and checks the server for a newer APK. onCreate runs initViews and then
 * bindListeners, and only after both does it build the avatar loader, and only when local user
 * info exists. Each onResume calls refreshInfo to re-read the user and reload the avatar. The
 * avatarLoaded flag, set from the loader's callback, decides whether a reload uses the cache.
 */
package com.renvovan.rainbowchat.logic.more;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.widget.ProgressTask;
import app.login.LoginHelper;
import app.chat.avatar.AvatarLoadTask;
import app.chat.avatar.HeadIconUrls;
import app.service.FileUploadApi;
import app.ui.ActivityIntents;
import app.ui.NotifySettings;
import app.ui.dialog.CustomAlertDialog;
import app.task.ApkDownloader;

import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.launch.LoginActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * 主界面中“更多”界面的Activity实现.
 */
public class MoreActivity extends ActivityRoot
{
	private final static String TAG = MoreActivity.class.getSimpleName();

	private ViewGroup userInfoButton = null;		// 当前用户信息按钮
	private CheckBox toneSwitch = null;				// 是否开启提示音的勾选项
	private Button recordLoginNameButton = null;	// 开启提示音设置按钮
	private Button aboutButton = null;				// “关于”按钮
	private Button exitButton = null;				// 退出系统按钮
	private Button helpButton = null;				// 帮助按钮
	private Button versionButton = null;			// “版本信息”按钮
	private ImageView avatarView = null;			// 头像

	/**
	 * Stays false until avatarLoader reports a loaded bitmap. refreshInfo reads it to use the
	 * cache on the first load and skip the cache on every load after that.
	 */
	private boolean avatarLoaded = false;
	/**
	 * Stays null when no local user info exists at onCreate, and then refreshInfo never loads an
	 * avatar.
	 */
	private AvatarLoadTask avatarLoader = null;

	/** 打开个人信息界面时用到的requestCode */
	public final int userRequestCode = 1;

	/**
	 * 自动版本更新检查任务.
	 */
	public class CheckUpdateTask extends ProgressTask<Object, Integer, DataFromServer>
	{
		public CheckUpdateTask()
		{
			super(MoreActivity.this, getResString(R.string.main_more_version_check_loading));
		}

		/**
		 * Only a String result is parsed as update info; any other object is just logged. When an
		 * update is needed, the neutral button starts the APK download using the parsed version
		 * code, size and URL, and the positive button dismisses the dialog. Otherwise a prompt
		 * says the installed version is already the latest.
		 */
		@Override
		public void onPostExecuteImpl(final Object jsonOfResult)
		{
			if(jsonOfResult instanceof String)
			{
				final AutoUpdateInfoFromServer updateInfo = FileUploadApi.parseUpdateInfo((String)jsonOfResult);
				if(updateInfo.isNeedUpdate())
				{
					Log.d("MoreActivity", "isNeedUpdate?"+updateInfo.isNeedUpdate()+",getLatestClientAPKVercionCode="+updateInfo.getLatestClientAPKVercionCode()+",getLatestClientAPKFileSize="+updateInfo.getLatestClientAPKFileSize()+",getLatestClientAPKURL"+updateInfo.getLatestClientAPKURL());

					new CustomAlertDialog.Builder(MoreActivity.this).setTitle2(getResString(R.string.login_form_have_latest_version)).setMessage(getResString(R.string.login_form_have_latest_version_descrption)).setNeutralButton(getResString(R.string.login_form_have_latest_version_update_now),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// 真正的文件下载代码
									ApkDownloader apkDownloader = new ApkDownloader(MoreActivity.this
											, updateInfo.getLatestClientAPKVercionCode()
											, updateInfo.getLatestClientAPKFileSize()
											, updateInfo.getLatestClientAPKURL());
									// A failure to start the download is caught here, so the user
									// gets an error toast and the exception does not leave the
									// click handler.
									try
									{
										apkDownloader.startDownload();
									}
									catch (Exception e)
									{
										WidgetUtils.showToast(MoreActivity.this, getResString(R.string.login_form_version_error), WidgetUtils.ToastType.ERROR);
										Log.d("MoreActivity", "新版检查和下载时遇到错误，"+e.getMessage(), e);
									}
								}
							}).setPositiveButton(getResString(R.string.login_form_have_latest_version_ignore), null).show2();
				}
				else
				{
					new CustomAlertDialog.Builder(MoreActivity.this).setTitleId(R.string.general_prompt).setMessageId(R.string.main_more_version_check_is_latest).setNeutralButtonId(R.string.general_ok, null).show2();
				}
			}
			else
				Log.e(MoreActivity.getLogTag(),"服务端返回了无效的登陆反馈信息，result="+jsonOfResult);
		}

		/**
		 * Sends the installed version code as a decimal string (code 12 becomes "12") so the
		 * server can judge whether a newer build exists.
		 */
		@Override
		public DataFromServer doInBackground(Object... params)
		{
			return FileUploadApi.queryUpdateInfo(""+LoginHelper.getVersionCode());
		}
	}

	/**
	 * The nickname and Chat ID are filled only when local user info exists, but the version line
	 * is always written, as name(code), for example "1.2(12)". The first avatar load reads from
	 * the cache. Once a load has succeeded, later refreshes bypass the cache, so a changed avatar
	 * shows up.
	 */
	private void refreshInfo()
	{
		// 刷新当前用户昵称显示
		RosterElementEntity userInfo = MyApplication.from(this).getUserManager().getLocalUserInfo();
		if(userInfo != null)
		{
			((TextView)findViewById(R.id.main_more_settings_currentUserInfoView)).setText(userInfo.getNickname());
			((TextView)findViewById(R.id.main_more_settings_kchatIdView)).setText("Chat ID: "+userInfo.getUser_uid());
		}
		((TextView)findViewById(R.id.main_more_settings_currentVersionInfoView)).setText(LoginHelper.getVersionName()+"("+LoginHelper.getVersionCode()+")");
		if(avatarLoader != null)
		{
			if(!avatarLoaded)
				avatarLoader.setUseCache(true);
			else
				avatarLoader.setUseCache(false);
			avatarLoader.load();
		}
	}

	/**
	 * Static so it can be called from a context other than this activity. The observer runs once
	 * LoginActivity.logout reports back; it clears the stored login flag and then opens the logout
	 * screen.
	 */
	public static void logout(final Context context)
	{
		LoginActivity.logout(MyApplication.getInstance(), false, new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				NotifySettings.setLoginFlag(context, false);
				Context ctx = MyApplication.getInstance();
				Intent intent = ActivityIntents.buildLogoutIntent(ctx);
				// Required because startActivity is called on the application context, not on an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}
		});
	}

	/**
	 * Must run after initViews, because every listener here is attached to a view field that
	 * initViews fills.
	 */
	private void bindListeners()
	{
		avatarView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The user is re-read on each tap; with no local user the tap does nothing.
				RosterElementEntity currentUser = MyApplication.from(MoreActivity.this).getUserManager().getLocalUserInfo();
				if(currentUser != null)
					HeadIconUrls.showAvatar(MoreActivity.this, currentUser.getUser_uid(), null);
			}
		});

		userInfoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(MoreActivity.this, UserActivity.class);
				// The result is handled in onActivityResult, which reloads the avatar.
				startActivityForResult(intent, userRequestCode);
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Logout happens only through the confirm button; the cancel button just closes
				// the dialog.
				new CustomAlertDialog.Builder(MoreActivity.this)
						.setTitle2(getResString(R.string.general_are_u_sure))
						.setMessage(getResString(R.string.main_more_msg_tone_exit_to_login))
						.setNeutralButton(getResString(R.string.general_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								logout(MoreActivity.this);
							}
						})
						.setPositiveButton(getResString(R.string.general_cancel), null)
						.show2();
			}
		});

		aboutButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent aboutActivityIntent = new Intent(MoreActivity.this, AboutActivity.class);
				startActivity(aboutActivityIntent);
			}
		});
		
		// 点击提示音文字按钮时切换提示音勾选项的状态
		recordLoginNameButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// Setting the checkbox from code fires the listener below, so tapping this text
				// saves the setting and shows the same toast as tapping the box itself.
				MoreActivity.getToneSwitch(MoreActivity.this).setChecked(!MoreActivity.getToneSwitch(MoreActivity.this).isChecked());
			}
		});
		
		toneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Each change is saved at once, with a toast confirming the new state.
				if(isChecked)
				{
					NotifySettings.setToneOpen(MoreActivity.this, true);
					WidgetUtils.showToast(MoreActivity.this, getResString(R.string.main_more_msg_tone_opend_hint), WidgetUtils.ToastType.OK);
				}
				else
				{
					NotifySettings.setToneOpen(MoreActivity.this, false);
					WidgetUtils.showToast(MoreActivity.this, getResString(R.string.main_more_msg_tone_closed_hint), WidgetUtils.ToastType.OK);
				}
			}
		});

		helpButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(ActivityIntents.buildHelpIntent(MoreActivity.this, 0, true));
			}
		});

		// 为当前版本信息按钮添加事件监听器
		versionButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 启用版本更新检查
				new CheckUpdateTask().execute();
			}
		});
	}

	/**
	 * The title bar fields are set before setContentView and getTitleBar. The tone checkbox is
	 * seeded from the stored setting here, before bindListeners adds its listener, so this first
	 * setChecked neither saves anything nor shows a toast.
	 */
	private void initViews()
	{
		customTitleBarEnabled = true;
		titleBarResId = R.id.main_more_titleBar;
		setContentView(R.layout.main_more);

		getTitleBar().setLeftBackButtonVisible(false);
		setTitle(getResString(R.string.portal_activity_more));

		userInfoButton = (ViewGroup)findViewById(R.id.main_more_settings_currentUserBtn);
		toneSwitch = (CheckBox)findViewById(R.id.sms_block_info_switch);
		recordLoginNameButton = (Button)findViewById(R.id.main_more_settings_recordLoginNameBtn);
		exitButton = (Button)findViewById(R.id.main_more_settings_exitSystemBtn);
		aboutButton = (Button)findViewById(R.id.main_more_settings_aboutBtn);
		helpButton = (Button)findViewById(R.id.main_more_settings_helpBtn);
		avatarView = (ImageView) findViewById(R.id.main_more_settings_avatarView);
		versionButton = (Button)findViewById(R.id.main_more_settings_currentVersionBtn);

		toneSwitch.setChecked(NotifySettings.isToneOpen(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result other than OK, for example backing out of UserActivity, leaves the avatar
		// unchanged.
		if(resultCode != Activity.RESULT_OK)
			return;

		if(requestCode == userRequestCode)
		{
			// 刷新头像
			RosterElementEntity currentUser = MyApplication.from(this).getUserManager().getLocalUserInfo();
			if(currentUser != null)
			{
				// A one-off loader separate from avatarLoader, so its completion does not touch
				// avatarLoaded. onResume runs after this and refreshInfo reloads through
				// avatarLoader as well.
				new AvatarLoadTask(this, currentUser.getUser_uid(), avatarView, false, 120, 120).load();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initViews();
		bindListeners();

		RosterElementEntity userInfo = MyApplication.from(this).getUserManager().getLocalUserInfo();
		if(userInfo != null)
		{
			// Built after initViews because it needs avatarView. After the base handling, it marks
			// the avatar as loaded so later refreshes bypass the cache.
			avatarLoader = new AvatarLoadTask(this, userInfo.getUser_uid(), avatarView, true, 120, 120){
				@Override
				public void onAvatarLoaded(final Bitmap headIcon) {
					super.onAvatarLoaded(headIcon);

					setAvatarLoaded(MoreActivity.this, true);
				}
			};
		}

		customTitleBarEnabled = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Also runs on first display, since onResume follows onCreate, so the first avatar load
		// happens here and not in onCreate.
		refreshInfo();
	}

	public static String getLogTag()
	{
		return TAG;
	}
	
	/**
	 * Gives the inner listener classes access to the checkbox field.
	 */
	public static CheckBox getToneSwitch(MoreActivity mainMoreActivity) 
	{
		return mainMoreActivity.toneSwitch;
	}

	/**
	 * @param avatarLoaded the avatarLoaded to set
	 */
	public static boolean setAvatarLoaded(MoreActivity moreActivity, boolean avatarLoaded)
	{
		// Returns the same value it stores.
		moreActivity.avatarLoaded = avatarLoaded;
		return avatarLoaded;
	}
}
