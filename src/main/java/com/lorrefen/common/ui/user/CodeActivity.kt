/*
 * Screen where a user enters a verification code sent to a phone or email account, then logs in.
 * The account and its type arrive as intent extras. initData picks the login type number and wires
 * three LiveData observers, and initView starts the resend countdown. A successful login caches
 * the user and then requests the full user info. The observer for that info caches the user again
 * and opens the main route. A resend request restarts the countdown with the length the server
 * returns.
 */
package com.lorrefen.common.ui.user

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.base.network.basegson.BaseUserBean
import com.base.network.params.LoginParams
import com.base.network.params.SendEmailParams
import com.base.network.params.SendSmsParams
import com.base.util.AnimationUtil
import com.base.util.StatusBarUtil
import com.base.util.ToastUtil
import com.base.util.encryption.RsaUtilHelper
import com.lorrefen.common.Constant
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.databinding.CommonActivityCodeBinding
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel

class CodeActivity : BaseUIActivity() {

    /**
     * Seconds left on the resend countdown. The background thread reads it and the main thread
     * decrements it.
     */
    private var smsTime = 0
    private lateinit var loginType: String
    private lateinit var account: String
    /**
     * The same object is reused for every login attempt; each tap overwrites the tel or email
     * field and the code.
     */
    private val params = LoginParams()
    private lateinit var binding: CommonActivityCodeBinding
    private val viewModel: UserViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }

    override fun getContentView(): View {
        binding = CommonActivityCodeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        account = intent.getStringExtra("login account") ?: ""
        loginType = intent.getStringExtra("login type") ?: ""

        // Row 0 of LOGIN_TYPE holds the type keys and row 1 the matching labels. An unrecognized
        // type leaves params.loginType unchanged here, and the login tap then encodes the account
        // into userEmail, because only 2 selects userTel.
        if (loginType == Constant.LOGIN_TYPE[0][0]) {
            binding.codePhoneTxt.text = "${Constant.LOGIN_TYPE[1][0]}：$account"
            params.loginType = 2
        } else if (loginType == Constant.LOGIN_TYPE[0][1]) {
            binding.codePhoneTxt.text = "${Constant.LOGIN_TYPE[1][1]}：\n$account"
            params.loginType = 7
        }
        viewModel.sendCodeData.observe(this) {
            dialog.cancel()
            if (it?.data != null) {
                if ("操作成功" == it.msg || it.msg.isNullOrEmpty()) {
                    it.msg = "验证码已发送"
                }
                ToastUtil.showShort(mContext, it.msg)
                // The server's data becomes the new countdown length in seconds.
                smsTime = it.data
                getSMSCodeBtn()
            } else {
                ToastUtil.showShort(mContext, it.msg ?: "似乎出了点小错误哦~")
            }
        }
        viewModel.userData.observe(this) {
            if (it?.data != null) {
                DLCacheUtil.cacheBaseUser(it.data)
                openActivity("/app/MainActivity")
            } else {
                ToastUtil.showShort(mContext, it?.msg ?: "获取用户详情失败")
            }
        }
        // Login takes two steps: the login response is wrapped in a BaseUserBean and cached first,
        // then userInfo is requested so that userData can cache the full user and navigate.
        viewModel.loginData.observe(this) {
            dialog.cancel()
            if (it?.data != null) {
                ToastUtil.showShort(mContext, it.msg)
                val bean = BaseUserBean().apply { loginBean = it.data }
                DLCacheUtil.cacheBaseUser(bean)
                viewModel.userInfo()
            } else {
                ToastUtil.showShort(mContext, it.msg ?: "好像出了点错误~")
            }
        }
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setNoStatusBar(this, true)
        // Defaults to 180 when the caller passes no "sms time" extra, so the button starts
        // disabled and counts down at once.
        smsTime = intent.getIntExtra("sms time", 180)
        binding.codeTimeTxt.text = "$smsTime"
        getSMSCodeBtn()
        binding.codeLoginTxt.setOnClickListener(this)
        binding.codeTimeTxt.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        AnimationUtil.scaleAnimation(v)
        when (v) {
            binding.codeLoginTxt -> {
                val codeStr = binding.codeEdt.text.toString()
                if (codeStr.isEmpty()) return ToastUtil.showShort(mContext, "请输入验证码")
                if (!binding.codeAgreement.getUserAgreementCheck()) {
                    ToastUtil.showShort(mContext, "请您在阅读并同意用户协议及隐私政策后再次操作")
                    return
                }
                // The account and the code are both encoded through RsaUtilHelper before they go
                // into params.
                if (params.loginType == 2) {
                    params.userTel = RsaUtilHelper.encode(account)
                } else {
                    params.userEmail = RsaUtilHelper.encode(account)
                }
                params.code = RsaUtilHelper.encode(codeStr)
                dialog.show()
                viewModel.login(params)
            }
            binding.codeTimeTxt -> {
                dialog.show()
                if (loginType == Constant.LOGIN_TYPE[0][0]) {
                    viewModel.getSmsCode(SendSmsParams(RsaUtilHelper.encode(account)))
                } else {
                    viewModel.getEmailCode(SendEmailParams(RsaUtilHelper.encode(account)))
                }

            }
        }
    }

    /**
     * 验证码按钮倒计时，结束后恢复可点击
     */
    private fun getSMSCodeBtn() {
        binding.codeTimeTxt.isEnabled = false
        // Example with smsTime 3: each pass posts a decrement and then sleeps a second, so the
        // label shows 2s, 1s, 0s and -1s. The loop then sees a negative value and posts the reset
        // that re-enables the button.
        Thread {
            while (smsTime >= 0) {
                Handler(Looper.getMainLooper()).post {
                    smsTime--
                    binding.codeTimeTxt.text = "${smsTime}s"
                }
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Handler(Looper.getMainLooper()).post {
                binding.codeTimeTxt.text = "重新获取验证码"
                binding.codeTimeTxt.isEnabled = true
            }
        }.start()
    }

}
