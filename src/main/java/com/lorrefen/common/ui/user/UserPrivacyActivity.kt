/*
 * Shows the user agreement or the privacy policy, fetched through UserViewModel, in a WebView. The
 * injected privacyType flag decides which request initData makes. The observer registered in
 * initView fills the title bar and loads the returned HTML.
 */
package com.lorrefen.common.ui.user

import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.util.ToastUtil
import com.lorrefen.common.databinding.ActivityUserPrivacyBinding
import com.lorrefen.common.net.json.AgreementBean
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel

/* 用户隐私界面 */
@Route(path = "/common/UserPrivacyActivity")
class UserPrivacyActivity : BaseUIActivity() {

    private lateinit var binding: ActivityUserPrivacyBinding

    @JvmField
    @Autowired(name = "user agreement")  // true 隐私政策；false 用户协议
    var privacyType = false
    private val viewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * 安卓原生Webview
     */
    private fun setWeb(mWebView: WebView, isSupportZoom: Boolean) {
        val webSettings: WebSettings = mWebView.settings
        webSettings.javaScriptEnabled = true //允许使用js
        webSettings.displayZoomControls = false
        webSettings.mixedContentMode = 0//WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        mWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // The client overrides only SSL error handling; all other callbacks keep the WebViewClient
        // defaults.
        mWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                //证书校验失败时不再继续加载
                handler.cancel()
            }
        }
    }

    override fun getContentView(): View {
        binding = ActivityUserPrivacyBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // One request is made each time the screen opens. initView observes only
        // syatemAgreementData.
        if (privacyType) {
            viewModel.getSystemPrivacy()
        } else {
            viewModel.getSystemAgreement()
        }
    }

    override fun initView() {
        super.initView()
        setWeb(binding.privacyContentWeb, false)
        viewModel.syatemAgreementData.observe(this) {
            // The data is cast to AgreementBean?. A null response or null data leaves the title
            // empty.
            binding.privacyBar.setTitleText((it?.data as AgreementBean?)?.agreementTitle ?: "")
            val content = (it?.data as AgreementBean?)?.agreementContent
            // When the content is null or empty, the server message or a default is shown instead
            // of loading the page.
            if (!content.isNullOrEmpty()) {
                // The HTML is loaded from a string as UTF-8, with no base URL and no history URL.
                binding.privacyContentWeb.loadDataWithBaseURL(null,
                    content, "text/html", "utf-8", null)
            } else {
                ToastUtil.showShort(mContext, it?.msg ?: "获取协议内容失败")
            }
        }
    }
}
