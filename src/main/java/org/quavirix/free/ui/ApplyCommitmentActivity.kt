/*
 * Shows an agreement in a WebView and returns APPLY_LIMIT_AGREE once the user confirms. initView
 * sets the title from the "apply type" extra, configures the WebView and starts a countdown that
 * keeps the confirm button disabled. initData observes the agreement LiveData, then requests it
 * with the LTDXY key and loads the returned HTML into the WebView. The button becomes usable only
 * after the countdown ends.
 */
package org.quavirix.free.ui

import android.os.Handler
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.net.http.SslError
import androidx.lifecycle.ViewModelProvider
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.lorrefen.common.net.json.AgreementBean
import com.lorrefen.common.viewmodel.UserViewModel
import org.quavirix.free.ConstantMa
import org.quavirix.free.R
import org.quavirix.free.databinding.MaActivityApplyCommitmentBinding
import org.quavirix.free.ui.base.BaActivity

class ApplyCommitmentActivity : BaActivity() {
    private lateinit var binding: MaActivityApplyCommitmentBinding
    private val viewModel: UserViewModel by lazy { ViewModelProvider(this)[UserViewModel::class.java] }
    /**
     * Counts down on the main thread. The first run, after 1 ms, shows 10s, and each later run a
     * second apart decrements, so 10s through 0s are shown. The decrement to -1 then re-enables
     * the button with the consent text.
     */
    private fun mustRead10s(){
        binding.commitmentTxt.isEnabled = false
        val handler = Handler()
        var time = 10
        val runnable = object : Runnable{
            override fun run() {
                binding.commitmentTxt.text = "请仔细阅读后确定同意。${time}s"
                if (--time >= 0){
                    handler.postDelayed(this,1000)
                }else{
                    binding.commitmentTxt.isEnabled = true
                    binding.commitmentTxt.text = getString(R.string.str_confirm_consent)
                }
            }
        }
        handler.postDelayed(runnable,1)
    }
    private fun setWeb(mWebView: WebView) {
        val ws = mWebView.settings
        ws.javaScriptEnabled = true
        // 不显示缩放按钮
        ws.displayZoomControls = false
        // 允许混合内容加载
        ws.mixedContentMode = 0
        // 滚动条覆盖在内容区域内
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)

        // Overrides only SSL error handling. Other navigation keeps WebViewClient defaults, so
        // links load inside this WebView.
        mWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                handler.cancel() //SSL证书验证失败时中止加载
            }
        }
    }

    override fun getContentView(): View {
        binding = MaActivityApplyCommitmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // A missing body or empty agreementContent shows the server message, or a fallback toast,
        // and leaves the WebView blank. Otherwise the content is loaded as HTML with no base URL.
        viewModel.syatemAgreementData.observe(this) {
            val body = it?.data as AgreementBean?
            if (it?.data == null || body?.agreementContent.isNullOrEmpty()) {
                val msg = it?.msg ?: "获取协议内容失败"
                ToastUtil.showShort(mContext, msg)
            } else
                binding.limitContentWeb.loadDataWithBaseURL(null,
                   body!!.agreementContent.toString(), "text/html", "utf-8", null)
        }
        viewModel.getSystemAgreement("LTDXY")
    }

    override fun initView() {
        super.initView()
        binding.limitContentBar.setTitleText(intent.getStringExtra("apply type") ?:"")
        setWeb(binding.limitContentWeb)
        mustRead10s()
        // The only guard is isEnabled from the countdown. A click sets the agree result and closes
        // the screen.
        binding.commitmentTxt.setOnClickListener {
            AnimationUtil.scaleAnimation(it)
            setResult(ConstantMa.ResultCode.APPLY_LIMIT_AGREE)
            finish()
        }
    }
}
