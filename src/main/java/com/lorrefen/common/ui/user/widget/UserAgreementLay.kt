/*
 * Inflates the agreement row (app name, checkbox and two links), fills in the app's label, and
 * routes taps on the two links to one ARouter page. Both links open the same route and differ only
 * in the boolean extra "user agreement": false for the protocol link, true for the privacy link.
 * Callers read the checkbox through getUserAgreementCheck before going on, and may replace either
 * link's navigation with the two setter methods.
 */
package com.lorrefen.common.ui.user.widget

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.launcher.ARouter

import com.alibaba.android.arouter.facade.Postcard
import com.lorrefen.common.R

/**
 * Description 用户协议自定义布局类
 */
class UserAgreementLay(var mContext: Context, attrs: AttributeSet) :
        LinearLayout(mContext, attrs), View.OnClickListener {
    private val agreementLay: LinearLayout
    private val agreementAppnameTxt: AppCompatTextView //app名称
    private val agreementCheckBox: AppCompatCheckBox            //复选框
    private val agreementProtocolTxt: AppCompatTextView         //用户协议
    private val agreementPrivacyTxt: AppCompatTextView          //隐私条款

    init {
        // Inflating into this layout must come before the findViewById calls below, which would
        // otherwise return null and throw at the !! assertions.
        LayoutInflater.from(context).inflate(R.layout.common_user_agreement, this)
        agreementLay = findViewById(R.id.agreement_lay)!!
        agreementAppnameTxt = findViewById(R.id.agreement_appname_txt)!!  //app名称
        // The label is set once here at construction and is not refreshed later.
        agreementAppnameTxt.text = getApplicationName(mContext)
        agreementCheckBox = findViewById(R.id.agreement_check_box)!!      //复选框
        agreementProtocolTxt = findViewById(R.id.agreement_protocol_txt)!! //用户协议
        agreementPrivacyTxt = findViewById(R.id.agreement_privacy_txt)!!  //隐私条款
        agreementProtocolTxt.setOnClickListener(this)
        agreementPrivacyTxt.setOnClickListener(this)
    }

    private fun openActivity(path: String, build: Postcard.() -> Unit) {
        ARouter.getInstance().build(path).apply(build).navigation()
    }

    /**
     * 获取应用程序名称
     */
    fun getApplicationName(mContext: Context): String? {
        var packageManager: PackageManager? = null
        var applicationInfo: ApplicationInfo? = null
        try {
            // Reads the label from this package's own ApplicationInfo through the application
            // context's PackageManager.
            packageManager = mContext.applicationContext
                    .packageManager
            applicationInfo = packageManager.getApplicationInfo(mContext.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return (packageManager as PackageManager).getApplicationLabel(applicationInfo!!) as String
    }

    fun getUserAgreementCheck(): Boolean {
        return agreementCheckBox.isChecked
    }

    override fun onClick(v: View) {
        when (v) {
            agreementProtocolTxt -> openActivity("/common/UserPrivacyActivity") {
                withBoolean("user agreement", false)
            }
            agreementPrivacyTxt -> openActivity("/common/UserPrivacyActivity") {
                withBoolean("user agreement", true)
            }
        }
    }

    /**
     * Replacing the listener set in init takes this link out of onClick's routing, so its default
     * navigation stops; setProtocolTxtClick does the same for the protocol link.
     */
    fun setPrivacyTxtClick(func: (v: View?) -> Unit) {
        agreementPrivacyTxt.setOnClickListener(func)
    }

    fun setProtocolTxtClick(func: (v: View?) -> Unit) {
        agreementProtocolTxt.setOnClickListener(func)
    }
}
