/*
 * Shows one web page inside a WebView, using a url, title and safe-mode flag read from the launch
 * intent. onCreate must parse the intent arguments first: initViews uses the title and loadUrl
 * uses the url. The title bar's right button opens a bottom popup with reload, copy-url and
 * open-in-browser items. In safe mode the copy and browser items show an alert instead of acting.
 * A WebViewClient keeps link navigation inside the view, shows a tappable error view when a load
 * fails and hides it when a page starts loading. Back steps through the page history before
 * closing the screen.
 */
package com.renvovan.rainbowchat.logic.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import app.ui.ActivityIntents;
import common.AppUtils;
import app.ui.widget.BottomChoicePopup;

import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;

public class CommonWebActivity2 extends ActivityRoot {
	private static final String TAG = CommonWebActivity2.class.getSimpleName();

	/**
	 * Set once by parseIntentArgs. Link clicks do not update it, so copy and open-in-browser
	 * always use the starting address.
	 */
	public String url;
	private String title;
	/**
	 * When true, the popup's copy and open-in-browser items only show an alert.
	 */
	private boolean safeMode;
	
	public WebView webView;
	public ProgressBar progressBar;
	
	private Button rightButton;
	
	private View errorView;
	
	/**
	 * Created on the first tap of the more button and reused after that.
	 */
	private MoreChoiceDialog moreDialog = null;
	
	private void loadUrl(){
		// Requires url to be set, which is why parseIntentArgs runs before this in onCreate.
		webView.loadUrl(url);
	}
	
	private void bindListeners(){
        rightButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openMoreDialog(CommonWebActivity2.this);
            }
        });
		
		// Tapping the error view reloads the current page. The next onPageStarted then hides the
		// error view again.
		this.errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadPageOf(CommonWebActivity2.this);
			}
		});
	}
	
	private void initViews(){
        titleBarResId = R.id.common_web_view_activity_titleBar;

        setContentView(R.layout.common_web_view_activity);
        
        // title is only known after parseIntentArgs, so this must follow it.
        setTitle(title);
        
        rightButton = (Button)this.getTitleBar().getRightGeneralButton();
        
        rightButton.setVisibility(View.VISIBLE);
        // The text is cleared so the button shows only the "more" drawable.
        rightButton.setText("");
        rightButton.setBackgroundResource(R.drawable.common_title_btn_more);
        
        
        webView = (WebView)findViewById(R.id.common_web_view2_webview);
        this.progressBar = (ProgressBar)findViewById(R.id.common_web_view_activity_progressbar);
        this.errorView = findViewById(R.id.common_web_view_activity_errorLL);
        
        // 设置WebView属性，能够执行Javascript脚本 
        WebSettings settings = webView.getSettings();
        // 设置解决页面被放大问题的ZoomDensity
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置支持触摸缩放
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // 选用WebViewClient
        webView.setWebViewClient(new WebClient());
        
        // Progress 100 hides the bar; any other value shows it at that value, for example 40 shows
        // a bar at 40.
        webView.setWebChromeClient(new WebChromeClient(){
        	public void onProgressChanged(WebView view, int newProgress) {
        		if(newProgress == 100)
        		{
        			CommonWebActivity2.this.progressBar.setVisibility(View.GONE);
        		}
        		else
        		{
        			CommonWebActivity2.this.progressBar.setVisibility(View.VISIBLE);
        			CommonWebActivity2.this.progressBar.setProgress(newProgress);
        		}
        		
        		super.onProgressChanged(view, newProgress);
        	};
        });
	}
	
	private void reloadPage()
	{
		this.webView.reload();
	}
	
	public static MoreChoiceDialog getMoreDialog(CommonWebActivity2 commonWebActivity2) {
		return commonWebActivity2.moreDialog;
	}

	/**
	 * Showing checks visibility first and only changes it when the view is hidden; hiding always
	 * sets GONE.
	 */
	private void showErrorView(boolean toShow){
		if(toShow)
		{
			if(this.errorView.getVisibility() != View.VISIBLE)
			{
				this.errorView.setVisibility(View.VISIBLE);
			}
		}
		else
			this.errorView.setVisibility(View.GONE);
	}
	
	/**
	 * These static helpers take the activity and reach its private fields and methods, which is
	 * how the anonymous listeners call them.
	 */
	public static boolean isSafeModeOf(CommonWebActivity2 commonWebActivity2) {
		return commonWebActivity2.safeMode;
	}

	public static String getTag() {
		return TAG;
	}

	public static void setErrorVisible(CommonWebActivity2 commonWebActivity2, boolean toShow) {
		commonWebActivity2.showErrorView(toShow);
	}

	public static void openMoreDialog(CommonWebActivity2 commonWebActivity2) {
		commonWebActivity2.showMoreDialog();
	}

	public static void reloadPageOf(CommonWebActivity2 commonWebActivity2) {
		commonWebActivity2.reloadPage();
	}
	
	/**
	 * 显示“更多”弹出菜单.
	 */
	private void showMoreDialog(){
		// The listener below reads moreDialog, which is assigned just after it is built and before
		// the popup is shown, so any click sees a non-null dialog.
		if (moreDialog == null) {
			//实现弹出框中下方三个按钮的监听器
			OnClickListener itemsOnClick = new OnClickListener() {
				public void onClick(View v) {
					
					// The popup closes first, so it is gone whichever item was tapped and even if
					// the action below throws.
					moreDialog.dismiss();
					
					try{
						int id = v.getId();
						if (id == R.id.common_web_activity_more_choice_dialog_btn_reload) {
							reloadPageOf(CommonWebActivity2.this);
						} else if (id == R.id.common_web_activity_more_dialog_btn_pick_copy) {
							// In safe mode the address is never copied; the user gets an
							// explanatory alert instead.
							if(isSafeModeOf(CommonWebActivity2.this))
									WidgetUtils.showAlertDialog(CommonWebActivity2.this
											, getResString(R.string.general_prompt)
											, getResString(R.string.common_web_activity_more_choice_safe_hint));
							else
							{
								AppUtils.copyText(CommonWebActivity2.this
										, url);
								WidgetUtils.showToast(CommonWebActivity2.this, getResString(R.string.common_web_activity_more_choice_copy_ok_hint), WidgetUtils.ToastType.OK);
							}
						} else if (id == R.id.common_web_activity_more_dialog_btn_pick_openwith) {
							if(isSafeModeOf(CommonWebActivity2.this))
								WidgetUtils.showAlertDialog(CommonWebActivity2.this
										, getResString(R.string.general_prompt)
										, getResString(R.string.common_web_activity_more_choice_safe_hint));
							else
							{
								// Hands the original url to AppUtils.openInBrowser. Safe mode
								// blocks this the same way it blocks copying.
								AppUtils.openInBrowser(CommonWebActivity2.this
										, url);
							}
						}
					}
					catch(Exception e)
					{
						// Any failure in an item's action is logged and reported with a generic
						// error alert instead of crashing the screen.
						Log.w(getTag(), e);
						WidgetUtils.showAlertDialog(CommonWebActivity2.this, getResString(R.string.general_prompt), getResString(R.string.general_error));
					}
				}
			};
			
			// 实例化弹出菜单
			moreDialog = new MoreChoiceDialog(CommonWebActivity2.this, itemsOnClick);
		}
		
		// 显示窗口
		moreDialog.showAtLocation(CommonWebActivity2.this.rightButton, // 要显示的视图对象
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, // 弹出窗口的位置
				0, 0); // X和Y坐标
	}
	
	/**
	 * 网页界面的“更多”弹出对话框实现类.
	 */
	public static class MoreChoiceDialog extends BottomChoicePopup {
		/**
		 * Assigned from the inflated popup view in initContentView.
		 */
		private Button reloadButton;
		private Button copyButton;
		private Button openWithButton;
		private Button cancelButton;
		
		public MoreChoiceDialog(Activity context, OnClickListener itemsOnClick) {
			// Passes the popup layout and its inner layout id to BottomChoicePopup and forwards
			// the click listener.
			super(context, itemsOnClick, R.layout.common_web_activity_more_choice_dialog
					, R.id.common_web_activity_more_choice_dialog_pop_layout);
			this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 不要挡住输入法（根据手机模式自行调节
		}
		
		@Override
		public void initContentView(View mMenuView) {
			// The reload, copy and open-with buttons all use the listener passed to the
			// constructor, which the base class keeps as itemsOnClickListener. It tells them apart
			// by view id. Cancel only dismisses the popup.
			this.reloadButton = (Button)mMenuView.findViewById(R.id.common_web_activity_more_choice_dialog_btn_reload);
			this.copyButton = (Button)mMenuView.findViewById(R.id.common_web_activity_more_dialog_btn_pick_copy);
			this.openWithButton = (Button)mMenuView.findViewById(R.id.common_web_activity_more_dialog_btn_pick_openwith);
			
			// 取消按钮
			this.cancelButton = (Button) mMenuView.findViewById(R.id.common_web_activity_more_dialog_btn_cancel);
			// 取消按钮点击后让该对话框消失
			this.cancelButton.setOnClickListener(this.createDismissListener());

			this.reloadButton.setOnClickListener(this.itemsOnClickListener);
			this.copyButton.setOnClickListener(this.itemsOnClickListener);
			this.openWithButton.setOnClickListener(this.itemsOnClickListener);
		}
	}
	
	/**
	 * The list is read by position: 0 is the url, 1 the title, 2 the safe-mode flag. Casting index
	 * 2 to boolean unboxes it, so a null there throws.
	 */
	public void parseIntentArgs(){
		// 读取intent传来的参数
		ArrayList<Object> ia = ActivityIntents.extractWebArgs(getIntent());
		this.url = (String)ia.get(0);
		this.title = (String)ia.get(1);
		this.safeMode = (boolean)ia.get(2);
	}
	
	// 覆盖Activity类的onBackPressed()方法
	@Override
	public void onBackPressed(){
		 // Back moves through the WebView history first; only when there is no earlier page does
		 // the normal back action close the screen.
		 if ((this.webView).canGoBack()) {
             this.webView.goBack(); //goBack()表示返回WebView的上一页面
         } else {
        	 super.onBackPressed();
         }
	}
	
	public class WebClient extends WebViewClient
	{
		/**
		 * The constructor is private, so the enclosing activity is the only place that can create
		 * this client.
		 */
		private WebClient()
		{
		}
		
		@Override 
		public void onPageFinished(WebView view, String url) 
		{ 
		super.onPageFinished(view, url);
		Log.e(TAG, "WEB【onPageFinished】");
		} 
		 
		@Override 
		public void onPageStarted(WebView view, String url, Bitmap favicon) { 
		super.onPageStarted(view, url, favicon); 
		Log.e(TAG, "WEB【onPageStarted】");
		
		// Each new page load hides any earlier error view, so a successful retry clears it.
		showErrorView(false);
		} 

		@Override 
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			// Loads the clicked address in this same view and returns true, so links never open in
			// another app.
			view.loadUrl(url); 
			return true; 
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
		{
			Log.e(TAG, "WEB【onReceivedError1】errorCode="+errorCode+"， description="+description);
			// This older callback shows the error view for every error it reports, without
			// checking which frame failed.
			showErrorView(true);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		@RequiresApi(api = Build.VERSION_CODES.M)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			Log.e(TAG, "WEB【onReceivedError2】getErrorCode="+error.getErrorCode());
			// Only main-frame failures show the error view, so a failed image or script inside a
			// loaded page leaves the page visible.
			if(request.isForMainFrame())
				showErrorView(true);
			super.onReceivedError(view, request, error);
		}
		
		@Override
		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			// HTTP error responses are only logged; the error view stays hidden for them.
			Log.e(TAG, "WEB【onReceivedHttpError】getStatusCode="+errorResponse.getStatusCode());
			super.onReceivedHttpError(view, request, errorResponse);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order: arguments first (url, title, safeMode), then views, then listeners that need
		// those views, then the first load.
		super.onCreate(savedInstanceState);
		
		// 初始化web调用时传进来的参数
		parseIntentArgs();
		// 初始化界面
		initViews();
		// 绑定相应的事件监听
		bindListeners();
		
		
		loadUrl();
	}
}
