/*
 * Tabbed main portal opened after login. onCreate first checks MyApplication.selectedIndex. If it
 * is -1, it relaunches the package's launch intent, closes tracked activities and stops there.
 * Otherwise it registers with ActivityTracker, builds five tabs that each host another activity,
 * and binds GeniusService through the application context. Video and voice request observers are
 * set on the shared TransDataListener in every onResume and cleared in onDestroy, which also
 * unbinds the service and unregisters from the tracker.
 */
package com.renvovan.rainbowchat.logic.launch;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import app.task.ActivityTracker;
import app.chat.cache.ChatRequestObservers;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.alarm.AlarmsActivity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendsListActivity;
import com.renvovan.rainbowchat.logic.sns_group.GroupsActivity;
import com.renvovan.rainbowchat.service.GeniusService;

import java.util.Observer;

public class PortalActivity extends TabActivity
{
	//--------------------------------------------------Properties start
	private final String TAG = PortalActivity.class.getSimpleName();
	
	private TabHost tabHost;
	
	/**
	 * Set by the ServiceConnection callbacks: null until the service connects, and null again
	 * after it disconnects.
	 */
	private GeniusService geniusService;
	
	//--------------------------------------------------Properties end

	
	
	private Observer connectionObserver = new ChatRequestObservers.VideoRequestObserver(this);
	/**
	 * Both observers are created once per activity and reused on every registerListeners call.
	 */
	private Observer messageObserver = new ChatRequestObservers.ChatOpenObserver(this);

	
	
	//--------------------------------------------------ServiceConnection start
	private ServiceConnection serviceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// The binder is cast to GeniusService.LocalBinder, so this works only for the
			// in-process service bound in bindGeniusService.
			PortalActivity.setGeniusService(PortalActivity.this, ((GeniusService.LocalBinder)service).getService());
		}
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			PortalActivity.setGeniusService(PortalActivity.this, null);
		}
	};
	//--------------------------------------------------ServiceConnection end
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);

		//-------------------------------------------------防崩溃检查代码
		if(checkAppCrash())
			return;

		// Registration happens only after the crash check passes, so an instance that is
		// relaunching the app is never tracked.
		ActivityTracker.getInstance().register(this);

		// 初始化Tab页
		setupTabs();

		bindGeniusService();
	}
	
	@Override
	public void onDestroy()
	{
		Log.i(TAG, "onDestroy？");
		
		// 清除各种跳板事件监听器
		clearListeners();
		// 断开刚才与GeniusService建立的绑定服务链接
		unbindGeniusService();		
		
		ActivityTracker.getInstance().unregister(this);

		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		// 注册各种跳板事件监听器
		registerListeners();

		// The listeners are set again on each resume, so this portal's observers are put back
		// every time it returns to the foreground.
		super.onResume();
	}
	
	/**
	 * 绑定GeniusService服务的连接。
	 */
	public void bindGeniusService()
	{
		// The binding uses the application context, so unbindService must use that context too, as
		// unbindGeniusService does; BIND_AUTO_CREATE creates the service if it isn't running.
		getApplicationContext().bindService(new Intent(getApplicationContext(), GeniusService.class)
			, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * 断开刚才与GeniusService建立的绑定服务的链接。
	 * 请注意：仅仅是断开与servcie的链接哦，并不会关闭后台的服务。
	 */
	public void unbindGeniusService()
	{
		try {
			// unbindService throws if this connection isn't bound, for example when onDestroy
			// follows an onCreate that returned early from checkAppCrash before binding; the
			// exception is ignored.
			getApplicationContext().unbindService(this.serviceConnection);
		} catch (Exception ee){
			// 常有，不处理
		}
	}
	
	/**
	 * Static setter used by the ServiceConnection callbacks; it returns the value it stored.
	 */
	public static GeniusService setGeniusService(PortalActivity context, GeniusService geniusService)
	{
		context.geniusService = geniusService;
		return geniusService;
	}
	
	private void registerListeners()
	{
		MyApplication.from(this).getUserManager().getTransDataListener().setVideoChatRequestObserver(connectionObserver);
		MyApplication.from(this).getUserManager().getTransDataListener().setRealTimeVoiceChatRequestForNotIntChatUIObserver(messageObserver);
	}
	
	private void clearListeners()
	{
		// Both observers are set to null on the shared listener without checking whether they are
		// still this portal's.
		MyApplication.from(this).getUserManager().getTransDataListener().setVideoChatRequestObserver(null);
		MyApplication.from(this).getUserManager().getTransDataListener().setRealTimeVoiceChatRequestForNotIntChatUIObserver(null);
	}
	
	//--------------------------------------------------------------------------------------------
	/**
	 * 创建本界面标签的显示视图
	 * 
	 * @param iconResId 标签图片资源id
	 * @param tabText 标签文字
	 * @return 标签视图
	 */
	private View createTabView(int iconResId, String tabText)
	{
		// The item is inflated with a null parent. A missing icon or text view is skipped, leaving
		// that part of the indicator empty.
		View tabIcon = LayoutInflater.from(this).inflate(R.layout.main_portal_tab_item, null);
		ImageView iconIV = (ImageView)tabIcon.findViewById(R.id.main_portal_tab_item_iconView);
		if (iconIV != null)
		{
			iconIV.setImageResource(iconResId);
		}

		TextView textTV = (TextView)tabIcon.findViewById(R.id.main_portal_tab_item_textView);
		if (textTV != null)
		{
			textTV.setText(tabText);
		}

		return tabIcon;
	}
	
	/**
	 * 创建本界面的标签
	 * 
	 * @param tabText 标签文字（同时作为标签标识符）
	 * @param iconResId 标签图片资源id
	 * @param intent 标签内容
	 * @return 标签spec
	 */
	private TabHost.TabSpec createTab(String tabText, int iconResId, Intent intent)
	{
		// The tab text also serves as the tab's tag, so each label must be unique for the tags to
		// stay distinct.
		return tabHost.newTabSpec(tabText).setIndicator(createTabView(iconResId, tabText)).setContent(intent);
	}
	
	/**
	 * 设置TabHost
	 */
	private void setupTabs()
	{
		setContentView(R.layout.main_portal);
		
		// 标签的文字
		String tab_contact = getString(R.string.portal_activity_news);
		
		String tab_pc = getString(R.string.portal_activity_partner);
		
		String tab_groups = getString(R.string.portal_activity_group);
		
		String tab_mall = getString(R.string.portal_activity_mall);
		
		String tab_me = getString(R.string.portal_activity_more);

		// TabActivity.getTabHost needs the layout set by setContentView above, which is why the
		// content view comes first.
		this.tabHost = getTabHost();
		// Tabs are added in this order: notices, friends, groups, mall, more.
		this.tabHost.addTab(createTab(tab_contact, R.drawable.main_portal_tab_bg_mynotice, new Intent(this, AlarmsActivity.class)));
		this.tabHost.addTab(createTab(tab_pc, R.drawable.main_portal_tab_bg_myfunctions, new Intent(this, FriendsListActivity.class)));
		this.tabHost.addTab(createTab(tab_groups, R.drawable.main_portal_tab_bg_groups, new Intent(this, GroupsActivity.class)));
		this.tabHost.addTab(createTab(tab_mall, R.drawable.main_portal_tab_bg_mall, new Intent(this, com.renvovan.mall.MainActivity.class)));
		this.tabHost.addTab(createTab(tab_me, R.drawable.main_portal_tab_bg_more, new Intent(this, com.renvovan.rainbowchat.logic.more.MoreActivity.class)));

		setupTabHost();
		setupTabListener();

		// The title starts as the first tab's label, which matches tab 0, the tab TabHost shows by
		// default.
		setTitle(getString(R.string.portal_activity_news));
	}
	
	private void setupTabHost()
	{
	}
	
	private void setupTabListener()
	{
	}
	
	private boolean checkAppCrash()
	{
		try {
			String className = this.getClass().getSimpleName();
			// -1 is treated as an abnormal start. AppStart.onCreate sets the flag to 1, so any
			// value other than -1 counts as the normal path.
			if(MyApplication.selectedIndex == -1)
			{
				Log.w(TAG, "【APP异常现场检查-主】已在"+className+"中检测到APP异常现场，马上进入异常重启逻辑（即接力跳转到闪屏入口界面【第2/2步】）。。。");

				Context context = MyApplication.getInstance();
				// getLaunchIntentForPackage returns the package's launcher intent. NEW_TASK is
				// needed because the intent is started from the application context rather than an
				// activity.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);

				// exitApp with killTask=false only finishes tracked activities; this instance
				// isn't registered yet, so it finishes itself on the next line.
				LoginActivity.exitApp(context, false);
				this.finish();
				
				// Returning true makes onCreate stop before registering, building tabs or binding
				// the service.
				return true;
			}
			else
			{
				Log.d(TAG, "【APP异常现场检查-主】在"+className+"中未检测到APP异常现场，什么也不需要做！（MyApplication.appHearthCheckFlag="+MyApplication.selectedIndex+"）");
			}
		} catch (Exception e) {
			// Any exception is logged and treated as no crash, so onCreate continues normally.
			Log.w(TAG, e);
		}
		
		return false;
	}
	
	//--------------------------------------------------------------------------------------------
	
	@Override
	public void onBackPressed() 
	{
		Log.d("------back,", "onBackPressed--");
		
		//如果返回键点击时碰到是主界签，则肯定是用户想退出APP，则在退出时先给个确认弹框
		LoginActivity.confirmLogout(PortalActivity.this, true, null);
	}
}
