/*
 * Decides where the app goes at launch: it requests an auth code, then the server config, and
 * opens the main screen when the config arrives. If config and credentials are cached, it also
 * opens the main screen after one second without waiting. The isFinishing checks keep the second
 * of these paths from opening the main screen again. Failures show a retry dialog only when
 * nothing is cached.
 */
package com.lorrefen.home

import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import com.base.network.BaseGson
import com.base.network.BaseRepository
import com.renvovan.rainbowchat.MyApplication
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.HttpApi
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.ConfigViewModel
import com.lorrefen.home.databinding.HomeActivitySplashBinding

class SplashActivity : BaseUIActivity() {
    /**
     * True only when the config, certify and identify caches are all present; set once in initView
     * and read by the delayed navigation and the retry dialog.
     */
    private var hasCache = false

    private val viewModel: ConfigViewModel by lazy {
        ViewModelProvider(this)[ConfigViewModel::class.java]
    }

    override fun getContentView(): View {
        return HomeActivitySplashBinding.inflate(layoutInflater).root
    }

    override fun initView() {
        super.initView()
        // 界面从后台被带到前台而重复创建时，直接关闭
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }

        // 先判断是否有缓存
        val cacheConfig = DLCacheUtil.getCacheConfig()  // 服务器配置缓存

        hasCache = (cacheConfig != null && !DLCacheUtil.getCacheCertify().isNullOrEmpty() && !DLCacheUtil.getCacheIdentify().isNullOrEmpty())  // 有缓存数据

        MyApplication.selectedIndex = 1

        // 获取授权码
        requestAuthCode()

        // 监听服务器配置结果
        viewModel.configLiveData.observe(this) { config: Boolean? ->
            onConfigLoaded(config)
        }

        // 延迟1秒，有缓存数据则进入首页
        Handler().postDelayed({
            navigateIfReady()
        }, 1000)
    }

    /**
     * 配置请求成功则进入主页，失败则弹框提示
     */
    private fun onConfigLoaded(config: Boolean?) {
        // Hides the loading dialog, which onRetryClicked shows again before each retry.
        dialog.cancel()

        // A null value and false both count as a failed config request.
        if (config == null || !config) {
            showRetryDialog(RETRY_TYPE_CONFIG)
            return
        }

        if (!isFinishing) {
            openActivity("/app/MainActivity")
            finish()
        }
    }


    /**
     * Cached-start path, run one second after initView; e.g. with a cache and a config reply at
     * 0.4 s, the reply path has already finished the activity, so this does nothing.
     */
    private fun navigateIfReady() {
        if (hasCache && !isFinishing) {
            openActivity("/app/MainActivity")
            finish()
        }

    }


    /**
     * 获取 AuthCode
     */
    private fun requestAuthCode() {
        BaseRepository.authCodeRepos(HttpApi.AUTH_CODE, object : DLObserver<String>() {

            override fun onSuccess(result: String?, response: BaseGson<String>) {
                super.onSuccess(result, response)
                // The auth code is cached before the config request, so a config retry can call
                // configSystem alone without fetching a new code.
                DLCacheUtil.cacheTempleCode(result)
                // 获取服务器配置
                viewModel.configSystem()
            }

            override fun onFailure(e: Throwable?, response: BaseGson<String>) {
                super.onFailure(e, response)
                if (!isFinishing) {
                    showRetryDialog(RETRY_TYPE_AUTH_CODE)
                }
            }
        })
    }


    /**
     * 网络请求失败,弹框提示
     */
    private fun showRetryDialog(tag: Int) {
        val message = if (tag == RETRY_TYPE_CONFIG) "拉取服务器配置信息失败." else "授权码获取失败."
        // With a cache the one-second navigation proceeds anyway, so no dialog is shown; confirm
        // retries the failed step and cancel closes the splash.
        if (!hasCache) {
            XPopup
                .Builder(mContext)
                .asConfirm(title, message, "取消", "确定", { onRetryClicked(tag) }, { this.exitOnCancel() }, false).show()
        }
    }

    private fun onRetryClicked(tag: Int) {
        dialog.show()
        if (tag == RETRY_TYPE_CONFIG) {
            viewModel.configSystem()
        } else {
            requestAuthCode()
        }
    }

    private fun exitOnCancel() {
        finish()
    }

    /**
     * Tags passed from each failure to showRetryDialog and on to onRetryClicked, choosing the
     * message and which request to repeat.
     */
    companion object {
        /**
         * 服务器配置
         */
        private const val RETRY_TYPE_CONFIG = 0x01

        /**
         * 授权码
         */
        private const val RETRY_TYPE_AUTH_CODE = 0x00
    }
}
