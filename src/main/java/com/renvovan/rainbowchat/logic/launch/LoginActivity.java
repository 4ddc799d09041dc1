/*
 * Login screen that checks the typed name and password and runs LoginHelper.LoginTask, opening the
 * portal on success; it also holds the static logout and exit helpers that other screens call.
 * onCreate calls init, which runs initViews, bindListeners and loadData in that order. That order
 * means the views exist before listeners are attached and before a debuggable build's mock login
 * starts. Logging out goes showLogoutConfirmDialog → logout, which sends a server logout in the
 * background, logs out of IM, then calls exitApp to cancel notifications and close activities.
 * When the register screen returns, onActivityResult fills the fields with its credentials.
 */
package com.renvovan.rainbowchat.logic.launch;

import com.base.network.ServerConfig;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import app.task.ActivityTracker;
import app.ui.style.SystemBars;
import app.ui.widget.DataCallback;
import app.ui.dialog.CustomAlertDialog;
import app.im.client.LogoutHelper;
import app.chat.alert.Notifications;
import app.login.LoginHelper;
import app.service.FileUploadApi;
import app.ui.ActivityIntents;

import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.framework.dto.LogoutInfo;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 登陆界面.
 */
public class LoginActivity extends ActivityRoot
{
	public static final String className = LoginActivity.class.getSimpleName();

	/**
	 * Static wrapper through which the submit button's listener reaches the private attemptLogin.
	 */
	public static void onLoginClick(LoginActivity context) {
		context.attemptLogin();
	}
	
	// 登陆用户名
	private TextView loginNameEdit = null;
	// 登陆密码
	private TextView passwordEdit = null;
	// 登陆提交按钮
	private Button submitBtn = null;
	// 跳转到注册界面按钮
	private Button registerBtn = null;
	// 跳转到密码找回界面按钮
	private Button forgotPswBtn = null;

	// 背景
	private View bgView;

	//  请求码 - 注册页跳转到登录页
	public static final int REGISTER_REQUEST_CODE = 0x03;

	/**
	 * Runs only from loadData on debuggable builds: passes a fixed user entity to
	 * LoginHelper.loginWithRoster instead of the typed credentials, and its observer sends the user
	 * back to the login page.
	 */
	private void loginWithMockUser(){
		RosterElementEntity entity = new RosterElementEntity();
		entity.setFriendMobileNum("");
		entity.setUserDesc("");
		entity.setFriendPicFileName("");
		entity.setNickname("demo");
		entity.setLatest_login_ip("192.168.0.158");
		entity.setLatest_login_time("1646212961193");
		entity.setMaxFriend("200");
		entity.setLiveStatus(0);
		entity.setUserAvatarFileName(ServerConfig.url("https://img-blog.csdnimg.cn/20201014180756925.png"));
		entity.setUserDesc("");
		entity.setUser_mail("10000000000");
		entity.setUser_sex("0");
		entity.setUser_uid("400333");
		entity.setUserType("0");
		entity.setWhatsUp("");

		// No LoginTask is used here; the fixed entity goes straight to loginWithRoster with this
		// activity as both arguments, and the observer makes the same startFriendsActivity call as
		// attemptLogin's success path.
		LoginHelper.loginWithRoster(this, this, entity, new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				// 返回到当前整个APP的登陆页
				LoginHelper.startFriendsActivity(LoginActivity.this);
			}
		});
	}

	/**
	 * 启动背景动画效果
	 */
	private void startBgAnimation() {
		// The translation animation is applied only to the background view, so the form controls
		// stay still.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.login_bg_translate_anim);
		bgView.startAnimation(anim);
	}


	/**
	 * Cancels all notifications first. With killTask it asks ActivityTracker to exit the app;
	 * otherwise it only finishes tracked activities, logging and swallowing any exception so the
	 * caller continues.
	 */
	public static void exitApp(Context context, boolean killTask){
		Notifications.cancelAll(context);

		if(killTask){
			ActivityTracker.getInstance().exitApp(context);
		}
		else{
			try {
				ActivityTracker.getInstance().finishAll();
			} catch (Exception e) {
				Log.w(MyApplication.class.getSimpleName(), e.getMessage(), e);
			}
		}
	}

	/**
	 * Checks the name first, then the password, and sets an error only on the first empty field.
	 * The password check uses the untrimmed length, while the value sent is trimmed.
	 */
	private void attemptLogin() 
	{	
		// 用户id为空
		if(String.valueOf(loginNameEdit.getText()).trim().length() <= 0)
		{
			loginNameEdit.setError(getResString(R.string.login_form_validate_login_name_empty));
		}
		// 密码为空
		else if(passwordEdit.getText().length() <= 0)
		{ 
			passwordEdit.setError(getResString(R.string.login_form_validate_login_psw_length_less_six)); 
		}
		else
		{
			// The name is trimmed and lower-cased, so " Alice " is sent as "alice"; the password
			// is trimmed but keeps its case.
			String loginName = String.valueOf(loginNameEdit.getText()).trim().toLowerCase();
			String password = String.valueOf(passwordEdit.getText()).trim();
			
			Observer loginSuccessObs = new Observer() {
				@Override
				public void update(Observable o, Object arg){// IM登录成功

					// 打开APP的主界面（门户页）
					LoginHelper.startFriendsActivity(LoginActivity.this);
				}
			};
			// No failure observer is passed; only a successful IM login is handled here, by opening
			// the portal.
			LoginHelper.LoginTask lt = new LoginHelper.LoginTask(LoginActivity.this, LoginHelper.buildLoginInfo(LoginActivity.this, loginName, password), null, loginSuccessObs);
			lt.execute();
		}
	}

	/**
	 * In this dialog the neutral OK button runs logout, and the positive button, labelled cancel,
	 * has a null listener, so it only dismisses.
	 */
	public static void showLogoutConfirmDialog(final Activity context, final DataCallback cancel, final boolean killTask, final Observer obsAfterLogoutIMServer){
		new CustomAlertDialog.Builder(context)
				.setTitle2(context.getResources().getString(R.string.general_are_u_sure))
				.setMessage(context.getResources().getString(R.string.login_form_exit_app_tip))

				.setNeutralButton(context.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which){
						logout(context, killTask, obsAfterLogoutIMServer);
					}
				})

				.setPositiveButton(context.getResources().getString(R.string.general_cancel), null)
				.show2();
	}

	/**
	 * 用户手动希望退出当前账号的交互确认方法。
	 */
	public static void confirmLogout(final Activity context, boolean killTask, final Observer obsAfterLogoutIMServer){

		// Passes null for the cancel callback.
		showLogoutConfirmDialog(context, null, killTask, obsAfterLogoutIMServer);
	}

	/**
	 * 当前帐号退出、APP完全独出处理回调方法。主要用于处理真正退出前的状态清理工作。
	 */
	public static void logout(final Context context, final boolean killTask, final Observer obsAfterLogoutIMServer){
		// The server logout runs on a background thread and nothing waits for it; the IM logout
		// below starts right away, so the two may finish in either order.
		new AsyncTask<Object, Integer, Object>(){
			@Override
			public Object doInBackground(Object... params) {
				// 当前APP所持有的用户数据
				RosterElementEntity currentUser = MyApplication.from(context).getUserManager().getLocalUserInfo();
				// With no local user there is no uid to report, so the server call is skipped.
				if(currentUser != null)
				{
					LogoutInfo info = new LogoutInfo();
					info.setUid(currentUser.getUser_uid());
					info.setDeviceInfo("just in android!");
					info.setOsType("0");
					FileUploadApi.submitLogout(info);
				}
				return null;
			}
		}.execute();

		// exitApp and the caller's observer run only from LogoutHelper's completion callback, so
		// screens stay open until the IM logout reports back; the caller's observer is updated
		// with two null arguments.
		LogoutHelper.logoutIm(context
				, new Observer(){
						@Override
						public void update(Observable observable, Object data){
							//注销登陆成功后后的善后工作（包括：退出IM服务和清除界面）
							exitApp(context, killTask);

							// 调用所传入的回调
							if(obsAfterLogoutIMServer != null)
								obsAfterLogoutIMServer.update(null, null);
						}
					}
				);

		//清除大文件下载队列中的所有任务
		MyApplication.from(context).getBigFileDownloadManager().cancelTask(false);
	}


	/**
	 * Must run after initViews, because the buttons are null until then. Register is started for a
	 * result so that onActivityResult can fill in the new credentials, while forgot-password uses
	 * plain startActivity and returns nothing.
	 */
	public void bindListeners()
	{
		submitBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onLoginClick(LoginActivity.this);

			}
		});

		registerBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(ActivityIntents.buildRegisterIntent(LoginActivity.this), REGISTER_REQUEST_CODE);
			}
		});

		forgotPswBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(ActivityIntents.buildForgetPasswordIntent(LoginActivity.this));
			}
		});
	}

	public void initViews(){
		setContentView(R.layout.login_form);

		loginNameEdit = (TextView)findViewById(R.id.login_form_uidEdit);
		passwordEdit = (TextView)findViewById(R.id.login_form_passwordEdit);

		submitBtn = (Button)findViewById(R.id.login_form_submigBtn);
		registerBtn = (Button)findViewById(R.id.login_form_registerBtn);
		forgotPswBtn = (Button)findViewById(R.id.login_form_forgotPswBtn);
		bgView = findViewById(R.id.login_form_bg);

		// 忘记密码按钮为下划线样式
		forgotPswBtn.setText(Html.fromHtml("<u>" + getString(R.string.login_form_btn_forgetpsw) + "</u>"));
		// version显示
		TextView version = (TextView)findViewById(R.id.login_form_versionView);
		// The version resource is a MessageFormat pattern: the version name fills {0} and the
		// version code fills {1}.
		version.setText(MessageFormat.format(getResString(R.string.login_form_version_info), LoginHelper.getVersionName(), LoginHelper.getVersionCode()));

		setTitle(getText(R.string.app_name2));

		// 启动背景动画效果
		startBgAnimation();
	}

	public void init(){
			initViews();
			bindListeners();
			loadData();

	}

	// ## 注册界面返回时，自动赋值过来的
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从 注册页回到登录页
		if(REGISTER_REQUEST_CODE == requestCode && RESULT_OK == resultCode){
			// 获取 注册页传参
			ArrayList<String> params = ActivityIntents.extractLoginArgs(data);
			// The register result list is read as the name at index 0 and the password at index 1,
			// so it must hold at least two entries.
			loginNameEdit.setText(params.get(0));
			passwordEdit.setText(params.get(1));
		}
	}

	@Override
	public void onBackPressed() {
		// Back on the login screen asks to log out with killTask=true, so confirming exits the
		// whole app.
		confirmLogout(this, true, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		SystemBars.setTranslucentStatus(this,true);
		super.onCreate(savedInstanceState);
		this.init();
	}

	public void loadData(){
		// FLAG_DEBUGGABLE is set only on debuggable builds, and only then does the screen log in
		// at once with the mock user, skipping the form.
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			loginWithMockUser();
		}
	}

	@Override
	public void initData()
	{
	}
}
