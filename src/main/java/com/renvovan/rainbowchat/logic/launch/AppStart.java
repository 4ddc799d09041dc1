/*
 * Shows the launch screen, fades it in, asks for storage permission, then either logs in
 * automatically with saved credentials or opens the logout intent. onCreate inflates the layout
 * and starts a two-second alpha animation. The animation's end listener calls
 * PermissionUtils.requestStoragePermission. Its success observer goes through
 * enterFromPermissionCheck to checkAutoLoginAndEnter, and its failure observer shows a dialog that
 * can't be cancelled and that finishes the activity. checkAutoLoginAndEnter reads LoginInfoToSave
 * from NotifySettings and runs LoginHelper.LoginTask only when a name, a password and the
 * auto-login flag are all present.
 */
package com.renvovan.rainbowchat.logic.launch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.login.LoginHelper;
import app.ui.style.SystemBars;
import app.ui.dialog.CustomAlertDialog;
import app.permission.PermissionUtils;
import app.ui.ActivityIntents;
import app.ui.NotifySettings;

import com.selsatec.android.widget.BaseActivity;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginInfoToSave;

import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * APP入口页面的显示。
 */
public class AppStart extends BaseActivity
{
	public static String firstPrefName = "first_pref";

	// 权限检查处理后，即可进入首页了
	public static void enterFromPermissionCheck(final AppStart context) {
		// Delegates to the private checkAutoLoginAndEnter on the given instance; the
		// storage-permission success observer calls it.
		context.checkAutoLoginAndEnter();
	}

	/**
	 * With a saved name and password and auto-login on, it starts an asynchronous LoginTask and
	 * returns, and this activity stays open until one of the two observers acts; in every other
	 * case it opens the logout intent and finishes at once.
	 */
	private void checkAutoLoginAndEnter()
	{
		// 是否能取到APP持久化的登陆信息
		LoginInfoToSave loginInfoToSave = NotifySettings.getLoginInfoToSave(this);
		// RainbowChat的自动登陆功能只有持久化了登陆信息和
		// 并手动开启了自动登陆功能的用户才可以使用
		if (loginInfoToSave != null) {
			String loginName = loginInfoToSave.getLoginName();
			String loginPsw = loginInfoToSave.getLoginPsw();
			// A null name or password, or auto-login turned off, takes the same path as having no
			// saved info at all.
			if (loginName != null && loginPsw != null
					&& loginInfoToSave.isAutoLogin()) {
				// 在线登陆-失败时
				Observer loginFailObs = new Observer() {
					@Override
					public void update(Observable o, Object arg) {
						// 注销并打开登录界面
						startActivity(ActivityIntents.buildLogoutIntent(AppStart.this));
						// 之后结束自已
						finish();
					}
				};

				// 在线登陆（IM登录）-成功时
				Observer loginSuccessObs = new Observer() {
					@Override
					public void update(Observable o, Object arg) {
						// On success this screen is not finished here; LoginHelper.startFriendsActivity
						// opens the portal.
						LoginHelper.startFriendsActivity(AppStart.this);
					}
				};

				// 在线登陆
				LoginHelper.LoginTask lt = new LoginHelper.LoginTask(this, LoginHelper.buildLoginInfo(AppStart.this, loginName, loginPsw),
						loginFailObs, loginSuccessObs);
				lt.execute();

				// Returning here stops the startActivity/finish below from running while the login
				// is still pending.
				return;
			}
		}

		// 启动实际主界面
		startActivity(ActivityIntents.buildLogoutIntent(this));
		// 之后结束自已
		finish();
	}

	@Override
	public void initData()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Only a non-root instance started from the launcher with ACTION_MAIN is finished; a root
		// instance, or one opened by any other intent, carries on.
		if (!this.isTaskRoot()) {
			// 当前类不是该Task的主Activity
			
			// 由LAUNCHER重复启动时结束当前的Activity，以解决
			// 如“从最近的应用中直接删除App图标可能造成的主入口页面重复启动”等问题
			Intent intent  =  getIntent();
			String action  =  intent.getAction();
			
			if  (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action !=  null  &&  action.equals(Intent.ACTION_MAIN)) {	
				finish();
			}
		}		
		
		//-------------------------------------------------防崩溃检查代码
		MyApplication.selectedIndex = 1;	// 标记APP已经过入口界面正常启动
		//-------------------------------------------------
		
		SystemBars.setTranslucentStatus(this,true);
		super.onCreate(savedInstanceState);

		// The view is inflated with a null parent, so the same view serves as the content view and
		// as the animation target.
		final View view = View.inflate(this, R.layout.start, null);
		setContentView(view);

		// 显示一定的引导页动画
		looperAlphaAnimal(view);
	}

	/**
	 * Fades the whole content view from 30% to full opacity over 2000 ms; the permission request
	 * starts only in onAnimationEnd, so the launch screen is shown for at least that long.
	 */
	private void looperAlphaAnimal(View view) {
		// 渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		// The listener is attached after startAnimation but still receives onAnimationEnd, because
		// Android runs view animations on later frames.
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// 申请读写权限，并检查
				PermissionUtils.requestStoragePermission(AppStart.this, new Observer() {
					@Override
					public void update(Observable o, Object arg) {// 成功
						// 权限检查处理后，即可进入首页了
						AppStart.enterFromPermissionCheck(AppStart.this);
					}
				}, new Observer() {
					@Override
					public void update(Observable o, Object arg) {// 失败
						// The failure observer's argument is cast to the list of denied
						// permissions, which is formatted into the message together with the
						// version name.
						List<String> failPermissons = (List<String>) arg;
						// Because setCancelable(false) is set, the neutral button is the only way
						// to close the dialog, and it finishes the activity without entering the
						// app.
						new CustomAlertDialog.Builder(AppStart.this).setCancelable(false)
								.setTitle2(AppStart.this.getResources().getString(R.string.common_permission_alert))
								.setMessage(MessageFormat.format(AppStart.this.getResources().getString(R.string.rb_permission_fail_to_exite), LoginHelper.getVersionName(), failPermissons))
								.setNeutralButton(AppStart.this.getResources().getString(R.string.general_got_it), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
								.show2();
					}
				}, false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}
}
