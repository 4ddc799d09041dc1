/*
 * Sets up Android WebView instances for in-app pages and HTML fragments. The one-argument setWeb
 * turns a view into a display-only panel: no zoom, and every touch is swallowed. setWebView gives
 * a view a transparent background and enables storage and file access, then returns the same view.
 * setWebText loads an HTML string after prepending a fixed stylesheet and an image-scaling script.
 * The methods share no state; each one changes only the WebView it is given.
 */
package org.quavirix.free.util

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

object WebUtil {

     /**
      * Both setWeb overloads block mixed HTTP/HTTPS content and cancel the load on any SSL error;
      * this overload also turns off zoom and consumes all touch input.
      */
     @SuppressLint("ClickableViewAccessibility")
     fun setWeb(mWebView: WebView) {

        val webSettings: WebSettings = mWebView.getSettings()

        //设置支持JS
        webSettings.setJavaScriptEnabled(true)

        //不支持屏幕缩放
        webSettings.setSupportZoom(false)
        webSettings.setBuiltInZoomControls(false)
        webSettings.setDisplayZoomControls(false)
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webSettings.blockNetworkImage = false

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        mWebView.setWebViewClient(object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                handler.cancel();//证书无效时不继续加载
            }
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean { //重写此方法防止网页内跳转调用系统浏览器
                return false
            }
        })

        // Returning true marks each touch event as handled before the WebView receives it, so
        // scrolling, link taps and text selection cannot happen.
        mWebView.setOnTouchListener { v, event -> true }
    }

    fun setWebText(webView: WebView, message: String) {
        // The style block forces every element to a 60px font with a 64px line height, no padding
        // or margin and one fixed colour. The onload script sets each img to full width with auto
        // height. message is appended after both blocks, and with a null base URL, relative links
        // in it resolve against about:blank.
        webView.loadDataWithBaseURL(null, "<style> \n" +
                " *{font-size: " + 60 + "px !important;line-height: " + 64 + "px !important;"+"padding: 0px;"+"margin: 0px;"+"color: #291200;"+"} </style>" +
                "<script type='text/javascript'> \n" +
                "window.onload = function()\n" +
                "{" +
                "var img = document.getElementsByTagName('img');" +
                "for(var p in img){" +
                "img[p].style.width = '100%';" +
                "img[p].style.height ='auto'" +
                "}}</script>" +
                message, "text/html", "utf-8", null)
    }

    /**
     * Hides scroll bars and consumes long presses, which blocks the text-selection menu, before
     * applying the settings below; the same instance is returned so the call can be used inline.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setWebView(webView: WebView): WebView {
        //初始化webView参数
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setOnLongClickListener {
            true
        }
        webView.setHorizontalScrollBarEnabled(false)
        webView.setVerticalScrollBarEnabled(false)

        val webSettings: WebSettings = webView.getSettings()
        //允许WEB支持JavaScript
        webSettings.setJavaScriptEnabled(true)
        //设置是否允许访问文件数据
        webSettings.setAllowFileAccess(true)
        //总是适应页面
        webSettings.setLoadWithOverviewMode(true)
        //支持 HTML META 元素的 ViewPort 属性
        webSettings.setUseWideViewPort(true)
        // Scripts may open windows on their own, while pages loaded from file URLs are kept from
        // reading other files or other origins here and at the universal-access setting below.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setAllowFileAccessFromFileURLs(false)

        //存储
        webSettings.setDomStorageEnabled(true)
        //数据库存储API是否可用
        webSettings.setDatabaseEnabled(true)
        webSettings.setAppCacheEnabled(true)

        //Deal file
        webSettings.setAllowUniversalAccessFromFileURLs(false)

        return webView
    }

    /**
     * Unlike the overload above, this one leaves touch handling, zoom support and URL loading as
     * they were, and only hides the on-screen zoom buttons.
     */
    fun setWeb(mWebView: WebView, isSupportZoom: Boolean) {
        val webSettings: WebSettings = mWebView.getSettings()

        //设置支持JS
        webSettings.setJavaScriptEnabled(true)
        //是否显示缩放按钮
        webSettings.setDisplayZoomControls(false)
        //不加载混合内容
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW


        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        mWebView.setWebViewClient(object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                handler.cancel();//证书无效时不继续加载
            }
        })
    }

}
