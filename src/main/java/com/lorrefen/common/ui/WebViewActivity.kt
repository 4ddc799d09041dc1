/*
 * Hosts an AgentWeb web view that opens loadUrl, which the ARouter injector fills from the "key
 * web url" extra. initView builds the view and starts the load, so loadUrl must already be
 * injected by then. mWebChromeClient copies each page title into the header and shareDesc. When a
 * page asks for a file, the chrome client stores the page's callback and opens an image picker
 * under RESULT_CODE; onActivityResult then sends the picked URIs back and clears that callback.
 * MyWebViewClient runs scripts as pages load, including one that routes image taps to the
 * androidFunction object. Cookies are read in initView and saved in onPause, and lifecycle events
 * are passed on to AgentWeb.
 */
package com.lorrefen.common.ui

import android.annotation.TargetApi
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.util.LogUtil
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.utils.SocializeUtils
import com.lorrefen.common.R
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.util.AndroidFunction
import com.lorrefen.common.util.CookieUtil
import com.lorrefen.common.util.JsFunction
import com.lorrefen.common.util.WebFileManager

/**
 * web的显示与处理
 */
@Route(path = "/common/WebViewActivity")
class WebViewActivity : BaseUIActivity() {

    /**
     * Request code used by openImageActivity and by both result handlers; results arriving with
     * any other code are ignored.
     */
    private val RESULT_CODE = 1002
    /**
     * Holds the page's multi-URI file chooser callback until a result arrives. It is set back to
     * null after one delivery, so each request is answered only once.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Single-URI callback from the openFileChooser overloads; onActivityResult uses it only when
     * mFilePathCallback is null.
     */
    private var mValueCallback: ValueCallback<Uri>? = null
    private lateinit var mAgentWeb: AgentWeb

    private lateinit var containLayout: LinearLayout
    private lateinit var shareLay: RelativeLayout
    private lateinit var backImg: ImageView
    private lateinit var titleTxt: AppCompatTextView
    /**
     * Last non-empty page title, reused as the share description; it stays empty until the first
     * title arrives.
     */
    private var shareDesc: String = ""

    @JvmField
    @Autowired(name = "key web url")
    var loadUrl: String = ""

    /**
     * Created on first use, which is either the share start callback or the close call in onPause.
     */
    private val progressDialog by lazy {
        ProgressDialog(this@WebViewActivity)
    }

    /**
     * 分享结果的回调
     */
    private val shareListener = object : UMShareListener {
        //分享开始的回调
        override fun onStart(platform: SHARE_MEDIA) {
            SocializeUtils.safeShowDialog(progressDialog)
        }

        //        分享成功的回调
        override fun onResult(platform: SHARE_MEDIA) {
            Toast.makeText(this@WebViewActivity, "成功了", Toast.LENGTH_LONG).show()
            SocializeUtils.safeCloseDialog(progressDialog)
        }

        //        分享失败的回调
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Toast.makeText(this@WebViewActivity, "失败" + t.message, Toast.LENGTH_LONG).show()
            SocializeUtils.safeCloseDialog(progressDialog)
        }

        //        分享取消的回调
        override fun onCancel(platform: SHARE_MEDIA) {
            Toast.makeText(this@WebViewActivity, "取消了", Toast.LENGTH_LONG).show()
            SocializeUtils.safeCloseDialog(progressDialog)
        }
    }

    private val mWebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Empty titles are skipped, so a blank title never replaces the one already shown.
            if (title.isNotEmpty()) {
                titleTxt.text = title
                shareDesc = title
            }
        }

        // Returning true tells the WebView this request is handled, so filePathCallback must later
        // get a value, even null, which onActivityResultAboveL supplies.
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?): Boolean {
            mFilePathCallback = filePathCallback
            openImageActivity()
            return true
        }

        override fun openFileChooser(valueCallback: ValueCallback<Uri>) {
            mValueCallback = valueCallback
            openImageActivity()
        }

        override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String?, capture: String?) {
            mValueCallback = valueCallback
            openImageActivity()
        }
    }


    @TargetApi(21)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Acts only on the image picker request, and only while a multi-URI callback is waiting.
        if (requestCode != RESULT_CODE || mFilePathCallback == null) {
            return
        }
        // Stays null when the picker is cancelled, and null is what the callback receives in that
        // case.
        var results: Array<Uri>? = null

        if (resultCode == RESULT_OK) {

            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                // Copies every picked item in order; for example, three selected images give a
                // three-element array.
                if (clipData != null) {
                    @Suppress("UNCHECKED_CAST")
                    results = arrayOfNulls<Uri>(clipData.itemCount) as Array<Uri>
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        results[i] = item.uri
                    }
                }
                // A non-null data string replaces whatever clipData produced, so the page then
                // receives exactly one URI.
                if (dataString != null)
                    results = arrayOf(Uri.parse(dataString))
            }
        }
        // The null check at the top guarantees the callback is still set here.
        mFilePathCallback!!.onReceiveValue(results)
        // Cleared so a later result cannot reach a callback that was already answered.
        mFilePathCallback = null

    }

    private fun openImageActivity() {
        // Lets the user pick any openable image through a system chooser; the result comes back to
        // onActivityResult under RESULT_CODE.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), RESULT_CODE)
    }

    /**
     * 分享网页到QQ
     */
    private fun shareUrl() {
        // Shares the page currently shown rather than loadUrl, so links followed after the first
        // load are what gets shared.
        val url = mAgentWeb.getWebCreator().getWebView().url
        val umWeb = com.umeng.socialize.media.UMWeb(url)
        umWeb.title = "晨光资讯"//标题
        umWeb.setThumb(UMImage(this, R.mipmap.common_icon_logo))  //缩略图
        umWeb.description = shareDesc//描述
        // shareListener shows the progress dialog when sharing starts and closes it with a toast
        // when sharing ends.
        ShareAction(this)
                .withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(shareListener)
                .share()
    }

    private fun toCleanWebCache() {

        // Clears AgentWeb's own cache first, then AgentWebConfig's disk cache.
        mAgentWeb.clearWebCache()
        AgentWebConfig.clearDiskCache(this)

    }

    override fun getLayoutId(): Int = R.layout.common_activity_webview

    override fun initView() {
        super.initView()
        containLayout = findViewById(R.id.web_container_layout)!!
        shareLay = findViewById(R.id.share_lay)!!
        shareLay.setOnClickListener(this)
        backImg = findViewById(R.id.web_back_img)!!
        backImg.setOnClickListener(this)
        titleTxt = findViewById(R.id.web_title_text)!!
        val webImg = findViewById<ImageView>(R.id.common_web_img)
        CookieUtil.getCookieFromAcache(this)

        val baseWebSettings = WebFileManager.getSettings(this, this, this)
        // go(loadUrl) starts loading here; an empty loadUrl means the launching intent passed no
        // URL.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(containLayout, LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.color_F4F4F4), 2)// 使用默认进度条，参数为颜色和高度
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(MyWebViewClient)//WebViewClient, 与 WebView 使用一致
                .setAgentWebWebSettings(baseWebSettings)//设置 WebSetting
                .setMainFrameErrorView(R.layout.common_web_error, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用
                .interceptUnkownUrl()// 拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(loadUrl)
        LogUtil.d("-----WebViewUrl=[$loadUrl]----")
        mAgentWeb.getWebCreator().getWebView().overScrollMode = View.OVER_SCROLL_NEVER
        mAgentWeb.getWebCreator().getWebView().isVerticalScrollBarEnabled = false
        // Registers the object that the image click script from MyWebViewClient calls as
        // window.androidFunction.openImage.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("androidFunction", AndroidFunction(this, webImg))
        // Hides the share button, so shareUrl is not reachable from this screen's clicks.
        shareLay.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_CODE) {
            // When no callback is waiting, the picker was not opened for a page, so the result is
            // dropped.
            if (null == mValueCallback && null == mFilePathCallback) {
                return
            }
            // A cancelled pick or missing data gives null, which the single-URI callback takes as
            // no file chosen.
            val resultUri = if (data == null || resultCode != RESULT_OK) null else data.data
            // If both callbacks are set, the multi-URI one is answered and the single-URI one is
            // left as it is.
            if (mFilePathCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (mValueCallback != null) {
                mValueCallback!!.onReceiveValue(resultUri)
                mValueCallback = null
            }
        }
    }

    /**
     * web页面的拦截
     */
    object MyWebViewClient : WebViewClient() {

        /**
         * When a page finishes loading, a hiding script is chosen by matching substrings in the
         * URL. Image click handlers are attached on every page, whatever its host.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (view != null && url != null) {
                if (url.contains("news-portal.example")) {
                    view.loadUrl(JsFunction.hideClassDiv("head-lg visible-xs"))
                } else if (url.contains("sina.cn")) {
                    view.loadUrl(JsFunction.hideSinaTopAD)
                }
                addImageClickListener(view)
            }
        }

        /**
         * As a page starts, the ad-hiding script runs for sina.cn. The cookie-saving script runs
         * for the two portal hosts and for addresses containing 192.168.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (view != null && url != null) {
                LogUtil.d(url.contains("sina.cn").toString() + "----------------当前网站" + url)
                if (url.contains("sina.cn")) {
                    view.loadUrl(JsFunction.hideSinaTopAD)
                }
                if (url.contains("news-portal.example") || url.contains("member-portal.example") || url.contains("192.168")) {
                    view.loadUrl(JsFunction.saveUserCookie())
                }
            }
        }

        // 注入js函数监听
        private fun addImageClickListener(webView: WebView) {
            // 这段js函数的功能就是，遍历所有的图片节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
            webView.loadUrl(
                    "javascript:(function(){"
                            + "var objs = document.getElementsByTagName(\"img\"); "
                            + "for(var i=0;i<objs.length;i++) " + "{" + " objs[i].onclick=function() " + " { "
                            + "  window.androidFunction.openImage(this.src); "
                            + " } " + "}" + "})()")
        }
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // Only the back image is handled here; other clicks, such as shareLay's, do nothing beyond
        // the superclass handling.
        when (v) {
            backImg -> {
                finish()
            }
        }
    }


    override fun onBackPressed() {
        // Back first moves through the web history; the activity closes only when there is no
        // earlier page.
        if (mAgentWeb.getWebCreator().getWebView() != null) {
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                mAgentWeb.getWebCreator().getWebView().goBack()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // Cookies are saved on every pause, so they are stored before the activity can be stopped
        // or killed.
        CookieUtil.saveCookieToACache(this)
        mAgentWeb.getWebLifeCycle().onPause()
        // Closes the share progress dialog so it does not outlive the paused screen.
        SocializeUtils.safeCloseDialog(progressDialog)
        super.onPause()

    }


    override fun onResume() {
        mAgentWeb.getWebLifeCycle().onResume()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The superclass is torn down first, then AgentWeb's web view is destroyed.
        mAgentWeb.getWebLifeCycle().onDestroy()
    }

}
