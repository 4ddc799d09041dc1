/*
 * Settings screen that shows the app version, a version-check row, a URL-entry row visible only to
 * users whose cached userType is -1, and a logout button visible only when logged in. Logout
 * reports to the server on a background AsyncTask, while local login state is cleared on the main
 * thread straight away, without waiting for that report. The nested adapter lists base URLs and
 * highlights the one equal to HttpApi.TOTAL_BASE_URL. Picking a different URL replaces it, clears
 * the cached user and sends the user to LoginActivity.
 */
package com.lorrefen.mine.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.service.FileUploadApi
import app.chat.alert.Notifications
import app.task.ActivityTracker
import com.base.adapter.BaseRecyclerAdapter
import com.base.adapter.BaseRecyclerHolder
import com.base.util.AnimationUtil
import com.base.widget.RoundTextView
import com.blankj.utilcode.util.AppUtils
import com.lxj.xpopup.XPopup
import com.selsatec.framework.dto.LogoutInfo
import com.renvovan.rainbowchat.MyApplication
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.HttpApi
import com.lorrefen.common.net.Repository
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.ui.user.LoginActivity
import com.lorrefen.common.util.update.UpdateApk
import com.lorrefen.mine.R
import java.util.Observer

class SettingActivity : BaseUIActivity() {

    private lateinit var versionLay: LinearLayout
    private lateinit var versionTxt: AppCompatTextView
    private lateinit var browserLay: LinearLayout
    private lateinit var loginOutTxt: RoundTextView
    private lateinit var testRec: RecyclerView


    override fun getLayoutId(): Int {
        return R.layout.mine_activity_setting
    }

    override fun initView() {
        super.initView()
        versionLay = findViewById(R.id.version_lay)
        versionTxt = findViewById(R.id.app_version_txt)
        browserLay = findViewById(R.id.browser_lay)
        loginOutTxt = findViewById(R.id.login_out_txt)
        // The list is found here but hidden at the end of initView by hideTestRec.
        testRec = findViewById(R.id.test_rec)

        browserLay.setOnClickListener(this)
        loginOutTxt.setOnClickListener(this)
        versionLay.setOnClickListener(this)

        // Both rows start hidden in the layout's default state and are only ever made visible
        // here; nothing in this class hides them again.
        if (Repository.checkLogin()) {
            loginOutTxt.visibility = View.VISIBLE
        }
        if (DLCacheUtil.getCacheBaseUser().userType == -1) {
            browserLay.visibility = View.VISIBLE
        }
        hideTestRec()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        versionTxt.text = "v " + AppUtils.getAppVersionName()
    }

    @SuppressLint("SetTextI18n")
    private fun hideTestRec() {
        testRec.visibility = View.GONE
    }

    @SuppressLint("StaticFieldLeak")
    fun logoutAll(context: Context?, exitJVM: Boolean, obsAfterLogoutIMServer: Observer?) {
        // Reports the logout to the server off the main thread
        @SuppressLint("StaticFieldLeak")
        val task = object : AsyncTask<Any, Int, Any>() {
            override fun doInBackground(vararg params: Any): Any? {
                // When no local user is found, nothing is sent and the task just returns null.
                val cu = MyApplication.from(context).getUserManager().getLocalUserInfo()
                if (cu != null) {
                    val logoutInfo = LogoutInfo()
                    logoutInfo.setUid(cu.getUser_uid())
                    logoutInfo.setDeviceInfo("just in android!")
                    logoutInfo.setOsType("0")
                    FileUploadApi.submitLogout(logoutInfo)
                }
                return null
            }
        }
        task.execute()

        clearLoginState(this, false)
        MyApplication.from(context).getBigFileDownloadManager().cancelTask(false)
    }

    /**
     * Cancels all notifications, exits the app only when exitJVM is true, clears the cached user,
     * logs out and finishes this activity.
     */
    private fun clearLoginState(context: Context, exitJVM: Boolean) {
        Notifications.cancelAll(context)

        if (exitJVM) {
            ActivityTracker.getInstance().exitApp(context)
        }

        DLCacheUtil.clearCacheUser()
        DLCacheUtil.loginOut(this)
        finish()
    }

    /**
     * Every click is scaled before dispatch, so all three rows share the same press animation.
     */
    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        AnimationUtil.scaleAnimation(v)
        when (v) {
            versionLay -> {
                UpdateApk.checkoutPermission(getMContext(), "已是最新版本", "2")
            }
            browserLay -> {
                // The text entered in the popup is passed unchanged to openWebView as the page
                // URL.
                XPopup.Builder(this)
                    .hasStatusBarShadow(false)
                    .isDestroyOnDismiss(true)
                    .autoFocusEditText(true)
                    .isDarkTheme(false)
                    .asInputConfirm("请输入完整url", null, null, "url") { openWebView(this, it) }
                    .show()
            }
            loginOutTxt -> {
                logoutAll(this, false, null)
            }
        }
    }

    private fun openWebView(activity: SettingActivity, s: String) {
        // The URL travels to the WebView screen as a string extra under the key "key web url", so
        // the receiver must read that exact key.
        activity.openActivity("/common/WebViewActivity") {
            withString("key web url", s)
        }
    }

    class CheckOutUrlAdapter(
        val activity: SettingActivity,
        private val list: MutableList<String>,
        layoutId: Int
    ) : BaseRecyclerAdapter<String>(activity, list, layoutId) {

        override fun convert(holder: BaseRecyclerHolder, bean: String, position: Int, isScrolling: Boolean) {
            // Labels are 1-based: position 0 shows "usl_type1:".
            holder.setText(R.id.item_http_type, "usl_type${position + 1}:")
            holder.setText(R.id.item_http_url, bean)


            // The row whose URL equals the current global base URL gets one colour and every other
            // row another, and both text views share it.
            val color = if (HttpApi.TOTAL_BASE_URL == bean) {
                R.color.cor_C0
            } else {
                R.color.cor_33
            }

            holder.setTextColor(R.id.item_http_type, color)
            holder.setTextColor(R.id.item_http_url, color)

            holder.itemView.setOnClickListener { handleUrlClick(bean, this@CheckOutUrlAdapter, activity, it) }
        }

        private fun handleUrlClick(
            bean: String,
            adapter: CheckOutUrlAdapter,
            activity: SettingActivity,
            it: View?
        ) {
            // Picking the URL already in use does nothing, which avoids a logout.
            if (HttpApi.TOTAL_BASE_URL == bean) return

            // The global base URL is replaced and the list redrawn so the highlight moves; the
            // cached user is then cleared and the login screen opened, forcing a new login.
            HttpApi.TOTAL_BASE_URL = bean
            adapter.notifyDataSetChanged()


            DLCacheUtil.clearCacheUser()
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()
        }
    }
}
