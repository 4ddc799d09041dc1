/*
 * Hosts a web page inside a fragment through AgentWeb, runs JavaScript at page start and finish to
 * store user cookies and hide page elements, and answers the page's alert, confirm and prompt
 * dialogs with native dialogs. initView binds the layout, records the cached user id, builds the
 * web view and registers a broadcast receiver, in that order, so mAgentWeb exists before any
 * visibility or back callback touches it. Visibility changes pause or resume the web view and save
 * cookies. From the second visible time onward they reload the start page if the cached user id
 * changed, and onResume does the same check only while the fragment is visible.
 */
package com.lorrefen.dlfy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.base.network.ServerConfig
import com.base.util.LogUtil
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.lxj.xpopup.XPopup
import com.lorrefen.common.IOnBackPressed
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.ui.WebViewActivity
import com.lorrefen.common.ui.base.BaseUIFragment
import com.lorrefen.common.util.AlertDialogUtil
import com.lorrefen.common.util.AndroidFunction
import com.lorrefen.common.util.CookieUtil
import com.lorrefen.common.util.JsFunction
import com.lorrefen.dlfy.databinding.DlfyFragmentDlVideoBinding

/**
 * 音频课堂Fragment
 */
class QuaviRixVideoFragment : BaseUIFragment(), IOnBackPressed {
    companion object {
        /**
         * Loaded as the first page, loaded again when the user changes, and compared exactly with
         * the web view's current url in onPageFinished.
         */
        private val AUDIO_URL = ServerConfig.url("http://audio.temple.example/temple/Audio/index.html?app")
    }
    private lateinit var binding: DlfyFragmentDlVideoBinding
    private lateinit var mAgentWeb: AgentWeb
    private var screenReceiver: BroadcastReceiver? = null
    /**
     * Holds the latest onVisibleChange value so onResume re-checks the user only while the
     * fragment is shown.
     */
    private var visible = false
    /**
     * Skips the user check on the first visible callback, because initView already recorded the
     * id.
     */
    private var firstVisible = true

    /**
     * Declared as an object, so one client instance serves every fragment and keeps no
     * per-fragment state.
     */
    object QuaviRixWebClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (view == null || url == null) return

            LogUtil.d("----------------当前网站" + url)

            // On this host the ad-hiding script runs at page start and again at finish.
            if (url.contains("sina.cn")) {
                view.loadUrl(JsFunction.hideSinaTopAD)
            }

            //页面开始时存储用户信息到本地
            if (url.contains("temple.example") || url.contains("dharma.example") || url.contains("192.168")) {
                view.loadUrl(JsFunction.saveUserCookie())
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            if (view == null || url == null) return

            if (url.contains("temple.example")) {
                view.loadUrl(JsFunction.hideClassDiv("head-lg visible-xs"))
            } else if (url.contains("sina.cn"))
                view.loadUrl(JsFunction.hideSinaTopAD)


            // Uses the web view's current url rather than the callback argument, and hides the
            // header only on an exact match with AUDIO_URL.
            if (view.url == AUDIO_URL) {
                //音频播放页面中隐藏header
                view.loadUrl(JsFunction.hideClassDiv("am-header-left am-header-nav"))
            }

            //去除底部
            view.loadUrl(JsFunction.hideIdDiv("foot_bar", 200))
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        // Every alert is confirmed at once and nothing is shown, so page scripts never wait on it.
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            result.confirm()
            return true
        }

        // Returning true tells the WebView that the dialog is handled here, and the page waits
        // until one of the two callbacks resolves result.
        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
            AlertDialogUtil.showBuilder(activity, "", message,
                    { result.confirm() }, { result.cancel() })

            return true
        }

        // The typed text is returned through confirm, while dismissing cancels, which makes the
        // page's prompt() return null.
        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
            XPopup.Builder(activity).asInputConfirm("", message, defaultValue, "", { s ->
                result.confirm(s)
            }, {
                result.cancel()
            }, 0).show()
            return true
        }
    }

    /**
     * 监听用户id改变,切换到新页面
     */
    private var userId = -1

    /**
     * Uses -1 to mean that no id is recorded yet: the first call only stores the cached id,
     * storing 0 when it is null, and later calls reload AUDIO_URL when a non-null id differs. For
     * example, with 0 stored and a user logged in as 42, the next check loads AUDIO_URL and stores
     * 42.
     */
    private fun reloadOnUserChange() {
        val user = DLCacheUtil.getCacheBaseUser()
        if (userId == -1) {
            userId = user.userId ?: 0
        } else if (user.userId != null) {
            if (user.userId != userId) {
                //根据URL重新加载页面
                val webView = mAgentWeb.webCreator.webView
                // The new id is stored only when a reload happens, so if the web view has no url
                // yet, the same comparison runs again on the next call.
                if (webView != null && webView.url != null) {
                    webView.loadUrl(AUDIO_URL)
                    userId = user.userId!!
                    LogUtil.d("-------------------------特殊情况刷新网页" + webView.url)
                }
            }
        }
    }

    /**
     * 监听系统广播
     */
    private fun initActionScreen() {
        val filter = IntentFilter()

        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        screenReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    Intent.ACTION_USER_PRESENT -> {
                    }
                }
            }
        }
        // Unregistered in onDestroy.
        context?.registerReceiver(screenReceiver, filter)
    }

    override fun getLayoutId() = R.layout.dlfy_fragment_dl_video

    override fun initView(view: View) {
        super.initView(view)

        binding = DlfyFragmentDlVideoBinding.bind(view)

        //处理用户登录信息变更
        reloadOnUserChange()

        initAgentWeb()

        initActionScreen()
    }

    private fun initAgentWeb() {
        // Returns before mAgentWeb is assigned when no context is attached, while every later use
        // of the lateinit field expects it to be set.
        if (context == null)
            return

        //同步cookie到webview中
        CookieUtil.getCookieFromAcache(requireContext())

        // The -1, -1 parameters mean MATCH_PARENT in both directions, and both clients are
        // attached before go() loads AUDIO_URL, so the first page already gets the injected
        // scripts.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.webContainer, LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(ContextCompat.getColor(requireContext(), R.color.color_F4F4F4), 2)
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(QuaviRixWebClient)
                .setMainFrameErrorView(com.lorrefen.common.R.layout.common_web_error, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(AUDIO_URL)

        //设置播放音频不需要用户手动点击
        mAgentWeb.webCreator.webView.settings.mediaPlaybackRequiresUserGesture = false
        //去除webview滚动到底部后的蓝色水波纹
        mAgentWeb.webCreator.webView.overScrollMode = View.OVER_SCROLL_NEVER

        //去除右侧滚动条
        mAgentWeb.webCreator.webView.isVerticalScrollBarEnabled = false

        // Page scripts reach this object under the name androidFunction.
        mAgentWeb.jsInterfaceHolder.addJavaObject("androidFunction", AndroidFunction(requireContext()))
    }

    /**
     * Returns true only when the web view had history to step back through, so the host can skip
     * its default back handling.
     */
    fun goBackInWeb(): Boolean {
        if (mAgentWeb.webCreator.webView != null) {
            if (mAgentWeb.webCreator.webView.canGoBack()) {
                mAgentWeb.webCreator.webView.goBack()
                return true
            }
        }
        return false
    }

    override fun onBackPressed(): Boolean {
        return goBackInWeb()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is destroyed through AgentWeb's lifecycle, and the receiver is unregistered
        // only if it was created and a context is still attached.
        mAgentWeb.webLifeCycle.onDestroy()
        if (context != null && screenReceiver != null)
            requireContext().unregisterReceiver(screenReceiver)
    }

    override fun onResume() {
        super.onResume()
        //处理用户登录信息变更
        if (visible)
            // Runs only while visible, so resuming a hidden fragment never reloads its page.
            reloadOnUserChange()
    }

    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        visible = isVisible
        if (isVisible) {
            // Resumes or pauses the WebView itself, so page processing stops while the fragment is
            // hidden.
            mAgentWeb.webCreator.webView?.onResume()
            //处理用户登录信息变更
            if (!firstVisible)
                reloadOnUserChange()
            else
                firstVisible = false
        } else {
            mAgentWeb.webCreator.webView?.onPause()
        }

        // Cookies are saved on every visibility change, both shown and hidden, so the cache holds
        // what the page last set.
        if (context != null)
            CookieUtil.saveCookieToACache(requireContext())
    }

}
