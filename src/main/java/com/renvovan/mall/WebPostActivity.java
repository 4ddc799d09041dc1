/*
 * Loads a page into an embedded WebView by POSTing form data read from the intent, and shows a
 * progress bar until loading passes 80 percent. The hardware back key and a JavaScript call to
 * mBack.goBack2() both step back through the web history; once the current URL contains
 * "st=completed", either one finishes the screen with RESULT_OK. Every link navigation stays
 * inside the same WebView.
 */
package com.renvovan.mall;

import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.shop.ActivityIntents;

import com.selsatec.android.widget.BaseActivity;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;

/**
 * Web Post专用的Activity界面。
 * 
 */
public class WebPostActivity extends BaseActivity
{
	/** 要显示到本界面中的POST请求的URL */
	private String url;
	/** POST数据（application/x-www-form-urlencoded 格式的字节） */
	private byte[] postData;
	
	/**
	 * Created with the activity on the main thread, so JsBackBridge can move WebView calls from
	 * the JavaScript bridge thread back to the UI thread.
	 */
	private Handler handler = new Handler();
	
	private WebView webView;
	/** 通道支付界面下载等待progress */
	private ProgressBar progressBar;
	/** 通道支付界面下载等待progress的容器 */
	private LinearLayout progressContainer;

	/**
	 * 初始化内容视图.
	 */
	private void initView()
	{
		webView = (WebView) this.findViewById(R.id.view_web_webview);
		progressBar = (ProgressBar) this.findViewById(R.id.web_view_progressBar);
		progressContainer = (LinearLayout) this.findViewById(R.id.web_view_progressBarLL);
	}
	
	/**
	 * Index 0 of the extras list is the URL, and index 1 is the body string, converted to bytes
	 * with the platform default charset.
	 */
	private void readIntentExtras()
	{
		ArrayList urlAndPostData = ActivityIntents.getWebPostExtras(getIntent());
		
		this.url = (String) urlAndPostData.get(0);
		this.postData = ((String) urlAndPostData.get(1)).getBytes();
	}
	
	/**
	 * The order matters: set the layout, read the extras, find the views, configure the WebView,
	 * and only then POST, because postUrl needs both the url and the webView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_payment_web_view);
		
		readIntentExtras();
		
		initView();
		
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true); 
		webSetting.setSupportZoom(true); 
		webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		
		webView.setWebViewClient(new PostWebViewClient());
		webView.addJavascriptInterface(new JsBackBridge(), "mBack");
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override public void onProgressChanged(WebView view, int newProgress)
			{
				progressBar.setProgress(newProgress);
				System.out.println("=========="+newProgress);
				// Above 80 the progress container is hidden; for example, 85 hides it. Nothing in
				// this class shows it again.
				if (newProgress > 80)
				{
					progressContainer.setVisibility(View.GONE);
				}

				super.onProgressChanged(view, newProgress);
			}
		});
		
		System.out.println(url);
		System.out.println(postData);
		webView.postUrl(url, postData);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handled only when there is web history; otherwise the default back behaviour runs. The
		// URL is lowercased so the completion marker matches in any case.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			if (webView.getUrl().toLowerCase().contains("st=completed")) {
				// 已完成，退出此activity并返回上一级
				setResult(RESULT_OK);
				finish();
			} else {
				webView.goBack(); // 返回上一个网页
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Exposed to page scripts as "mBack"; goBack2 mirrors the back key but does nothing when there
	 * is no history.
	 */
	public final class JsBackBridge {
		@JavascriptInterface
		public void goBack2() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (webView.canGoBack()) {
						if (webView.getUrl().toLowerCase().contains("st=completed")) {
							// 已完成，退出此activity并返回上一级
							setResult(RESULT_OK);
							finish();
						} else {
							webView.goBack(); // 返回上一个网页
						}
					}
				}
			});
			
		}
	};
	
	/**
	 * POST请求的WebView封装。
	 * 
	 */
	public class PostWebViewClient extends WebViewClient
	{
		private PostWebViewClient()
		{
		}

		/**
		 * 在当前WebView中加载url，而不是交给外部浏览器打开。
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loads every requested URL in this same view and returns true to claim the
			// navigation, so no external browser is opened.
			view.loadUrl(url);
			return true;
		}
	}
}
