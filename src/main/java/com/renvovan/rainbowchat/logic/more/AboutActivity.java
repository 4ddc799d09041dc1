/*
 * Shows the about screen: the version text, buttons that open web pages in an in-app web screen, a
 * button that opens SendMailActivity, and three share buttons. onCreate runs initViews, then
 * bindListeners, then the empty initData. bindListeners needs the buttons that initViews has just
 * found. The terms and privacy buttons choose a Chinese or default page from the locale and pass
 * their address through ServerConfig.url. The official-site button does the same without the
 * locale check. The share buttons all use one listener that sends plain text through a system
 * chooser.
 */
package com.renvovan.rainbowchat.logic.more;

import com.base.network.ServerConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import app.login.LoginHelper;
import app.ui.ActivityIntents;
import app.ui.LanguageChecker;

import com.selsatec.android.widget.ActivityRoot;
import com.renvovan.rainbowchat.R;

/**
 * “关于RainbowChat”界面的Activity.
 */
public class AboutActivity extends ActivityRoot
{
	/**
	 * All these references stay null until initViews fills them from the layout, so bindListeners
	 * must not run earlier.
	 */
	private Button termsButton = null;
	private Button privacyButton = null;
	private Button officialWebsiteButton = null;
	private Button mailButton = null;
	private Button facebookButton = null;
	private Button twitterButton = null;
	private Button tumblrButton = null;
	
	private TextView versionView = null;

	/**
	 * 在内置WebView中打开指定网页.
	 */
	public static void launchWebPage(AboutActivity activity, String url, String title, boolean safeMode)
	{
		// Static entry point used by the click listeners. It forwards to the private openWebPage,
		// which builds the web intent.
		activity.openWebPage(url, title, safeMode);
	}
	
	/**
	 * 绑定相应的组件监听事件.
	 */
	private void bindListeners()
	{
		this.mailButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.startActivity(new Intent(AboutActivity.this, SendMailActivity.class));
			}
		});

		this.termsButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The locale picks the Chinese agreement page or the default one. The page opens
				// with safeMode true, while the official website passes false.
				launchWebPage(AboutActivity.this,
						LanguageChecker.isChineseLocale()?ServerConfig.url("http://203.0.113.10:8080/rainbowchat_pro/clause/agreement_cn.html"):ServerConfig.url("http://203.0.113.10:8080/rainbowchat_pro/clause/agreement.html"),
						getResString(R.string.main_about_terms_conditions)
						, true);
			}
		});
		
		this.privacyButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same pattern as the terms button: a locale-specific privacy page with its own
				// title, opened with safeMode true.
				launchWebPage(AboutActivity.this,
						LanguageChecker.isChineseLocale()?ServerConfig.url("http://203.0.113.10:8080/rainbowchat_pro/clause/privacy_cn.html"):ServerConfig.url("http://203.0.113.10:8080/rainbowchat_pro/clause/privacy.html")
                        , getResString(R.string.main_about_privacy_policy)
                        , true);
			}
		});
		
		this.officialWebsiteButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchWebPage(AboutActivity.this,
						ServerConfig.url("http://www.im-community.example")
                        , getResString(R.string.main_about_official_website)
                        , false);
			}
		});
		
		// The three share buttons share one listener, so they all behave the same no matter which
		// one is tapped.
		this.facebookButton.setOnClickListener(this.shareListener);
		this.twitterButton.setOnClickListener(this.shareListener);
		this.tumblrButton.setOnClickListener(this.shareListener);
	}

	/**
	 * 初始化本组件引用.
	 */
	private void initViews()
	{
		// The title bar id is set before setContentView and setTitle, the same order
		// CommonWebActivity2 uses.
		this.titleBarResId = R.id.main_about_titleBar;
		
		this.setContentView(R.layout.main_about);
		
		termsButton = (Button)findViewById(R.id.main_about_terms_conditions);
		privacyButton = (Button)findViewById(R.id.main_about_privacy_policy);
		this.facebookButton = (Button)findViewById(R.id.main_about_facebook);
		this.twitterButton = (Button)findViewById(R.id.main_about_twitter);
		this.tumblrButton = (Button)findViewById(R.id.main_about_tumblr);
		officialWebsiteButton =(Button)findViewById(R.id.main_about_official_website);
		mailButton =(Button)findViewById(R.id.main_about_mail);
		
		this.versionView = (TextView)this.findViewById(R.id.main_about_versionView);

		// Shows the version name followed by the code in brackets, for example name 2.1 and code
		// 15 give "2.1(15)".
		this.versionView.setText(LoginHelper.getVersionName()+"("+LoginHelper.getVersionCode()+")");
		
		this.setTitle(R.string.main_about_title);
	}

	/**
	 * Runs last in onCreate. It is empty, so the screen needs no data besides what initViews
	 * shows.
	 */
	public void initData()
	{}
	
	/** 公用的分享按钮事件监听器 */
	public OnClickListener shareListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, "The email subject text");
			intent.setType("text/plain");
			AboutActivity.this.startActivity(Intent.createChooser(intent, "Choose Share Client"));
		}
	};
	
	private void openWebPage(String url, String title, boolean safeMode)
	{
		// Starts whatever activity ActivityIntents.buildWebIntent targets, passing the url, title
		// and safe-mode flag along.
		this.startActivity(ActivityIntents.buildWebIntent(this, url, title, safeMode));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The order matters: views must exist before listeners are bound, and initData runs last.
		super.onCreate(savedInstanceState);
		
		// 初始化Activity显示的UI等
		initViews();
		
		// 绑定相应的事件监听
		bindListeners();

		// 数据初始化
		initData();
	}
}
