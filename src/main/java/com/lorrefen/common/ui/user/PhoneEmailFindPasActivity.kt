/*
 * Resets a forgotten password using either a phone number or an email address, chosen by the
 * "login type" intent extra. initView maps that extra to loginType 1 (phone) or 7 (email), adjusts
 * the title and hint, and closes the screen if the extra matches neither. The get-code label
 * RSA-encodes the entered address and asks UserViewModel for an SMS or email code. The submit
 * label checks every field and the agreement box, encodes them into the shared params and calls
 * forgetPwd. Observers in initData close the progress dialog, run the resend countdown and open
 * LoginActivity once the reset succeeds.
 */
package com.lorrefen.common.ui.user

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.base.network.params.LoginParams
import com.base.network.params.SendEmailParams
import com.base.network.params.SendSmsParams
import com.base.util.ToastUtil
import com.base.util.encryption.RsaUtilHelper
import com.lorrefen.common.Constant
import com.lorrefen.common.databinding.CommonActivityPhoneFindPasBinding
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel

/**
 * 根据手机号/邮箱找回密码
 */
class PhoneEmailFindPasActivity : BaseUIActivity() {
    private lateinit var binding: CommonActivityPhoneFindPasBinding
    /**
     * Created lazily on first use and scoped to this activity.
     */
    private val viewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * Filled in over several calls: initView sets loginType, and submit sets the phone or email,
     * the password and the code, all RSA-encoded.
     */
    val params = LoginParams()
    var loginType = ""

    override fun getContentView(): View {
        binding = CommonActivityPhoneFindPasBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // Success requires a non-null data that is Boolean true. Any other result re-enables the
        // code label and shows the server message or a fallback text.
        viewModel.forgetPwdData.observe(this) {
            dialog.cancel()
            if (it != null && it.data != null && it.data as Boolean) {
                // Replaces the server's generic success text with a prompt to log in again.
                if ("操作成功" == it.msg) {
                    it.msg = "修改成功，请重新登录"
                }
                ToastUtil.showShort(mContext, it.msg)
                startActivity(Intent(this, LoginActivity::class.java))
                return@observe
            }
            binding.phonefindGetcodeTxt.isEnabled = true
            ToastUtil.showShort(mContext, it?.msg ?: "重置密码失败")
        }
        viewModel.sendCodeData.observe(this) {
            dialog.cancel()
            // Saves the label's text so it can be put back after the countdown.
            codeText = binding.phonefindGetcodeTxt.text.toString()
            if (it != null && it.data != null) {
                if ("操作成功" == it.msg) {
                    it.msg = "验证码已发送"
                }
                ToastUtil.showShort(mContext, it.msg)
                // data is read as the countdown length in seconds. For example, 60 shows 60s, 59s
                // and so on down to 0s, about one step per second.
                var delay = (it.data as Number).toInt()
                // The countdown runs on a background thread that sleeps between ticks. Every view
                // change is posted to the main looper, because views may only be touched on that
                // thread.
                Thread {
                    while (delay >= 0) {
                        // The counter is decremented inside the posted block, on the main thread,
                        // not by the loop itself.
                        Handler(Looper.getMainLooper()).post { binding.phonefindGetcodeTxt.text = "${delay--}s" }
                        try {
                            Thread.sleep(999L)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // After the loop ends, re-enables the label and restores its saved text.
                    Handler(Looper.getMainLooper()).post {
                        binding.phonefindGetcodeTxt.isEnabled = true
                        binding.phonefindGetcodeTxt.text = codeText
                    }
                }.start()
            } else {
                binding.phonefindGetcodeTxt.isEnabled = true
                ToastUtil.showShort(mContext, it?.msg ?: "获取验证码失败，请重试")
            }
        }
    }

    override fun initView() {
        super.initView()
        // The key includes a space and must match the key the caller uses exactly.
        loginType = intent.getStringExtra("login type") ?: ""
        // Row 0 of Constant.LOGIN_TYPE holds the values compared with the extra. Row 1 holds the
        // words added to the title and to the hint.
        if (loginType == Constant.LOGIN_TYPE[0][0]) {//手机号找回密码
            params.loginType = 1
            binding.phonefindTitle.text = Constant.LOGIN_TYPE[1][0] + "号" + binding.phonefindTitle.text
            binding.phonefindPhoneEdit.hint =
                "${binding.phonefindPhoneEdit.hint}${Constant.LOGIN_TYPE[1][0]}号"
        } else if (loginType == Constant.LOGIN_TYPE[0][1]) {//邮箱找回密码
            params.loginType = 7
            binding.phonefindTitle.text = Constant.LOGIN_TYPE[1][1] + binding.phonefindTitle.text
            binding.phonefindPhoneEdit.hint =
                "${binding.phonefindPhoneEdit.hint}${Constant.LOGIN_TYPE[1][1]}"
        } else {
            ToastUtil.showShort(mContext, "无法获取登录类型")
            // Without a known type no request can be built, so the screen closes.
            finish()
        }

        // Both clicks are handled in onMultiClick.
        binding.phonefindGetcodeTxt.setOnClickListener(this)
        binding.phonefindLoginTxt.setOnClickListener(this)
    }

    override fun onBackPressed() {
        // Back first dismisses an open progress dialog; it leaves the screen only when no dialog
        // is showing.
        if (dialog.isShow) {
            dialog.cancel()
        } else {
            finish()
        }
    }

    var codeText = ""

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == binding.phonefindGetcodeTxt) {
            val phone = binding.phonefindPhoneEdit.text.toString()
            if (phone.isBlank()) {
                this.let {
                    val hint = when (params.loginType) {
                        1 -> {
                            "请输入手机号"
                        }
                        7 -> {
                            "请输入邮箱"
                        }
                        else -> {
                            "请输入完整"
                        }
                    }
                    ToastUtil.showShort(mContext, hint)
                }
                return
            }
            when (params.loginType) {
                1 -> {
                    // Both branches encode the same input field; only the request type differs.
                    val tel = RsaUtilHelper.encode(phone)
                    viewModel.getSmsCode(SendSmsParams(tel))
                }
                7 -> {
                    val email = RsaUtilHelper.encode(phone)
                    viewModel.getEmailCode(SendEmailParams(email))
                }
            }
            // The label stays disabled until an observer re-enables it, either after a failure or
            // when the countdown ends.
            binding.phonefindGetcodeTxt.isEnabled = false
            dialog.show()
        } else if (v == binding.phonefindLoginTxt) {//提交重置密码
            val phone = binding.phonefindPhoneEdit.text.toString()
            if (phone.isBlank()) {
                this.let {
                    val hint = when (params.loginType) {
                        1 -> {
                            "请输入手机号"
                        }
                        7 -> {
                            "请输入邮箱"
                        }
                        else -> {
                            "请输入完整"
                        }
                    }
                    ToastUtil.showShort(mContext, hint)
                }
                return
            }
            // Checks run in order: address, password, code, then agreement. The first failure
            // shows a toast and stops.
            val password = binding.phonefindPasEdit.text.toString()
            if (password.isBlank()) {
                ToastUtil.showShort(mContext, "请输入密码")
                return
            }
            val code = binding.phonefindCodeEdit.text.toString()
            if (code.isBlank()) {
                ToastUtil.showShort(mContext, "请输入验证码")
                return
            }
            if (!binding.phonefindUseragreementLay.getUserAgreementCheck()) {
                ToastUtil.showShort(mContext, "请阅读并同意用户协议及隐私政策后继续操作")
                return
            }
            // Only the field for the current type is set; the other field keeps whatever value it
            // already held.
            when (params.loginType) {
                1 -> {
                    params.userTel = RsaUtilHelper.encode(phone)
                }
                7 -> {
                    params.userEmail = RsaUtilHelper.encode(phone)
                }
            }
            params.userPwd = RsaUtilHelper.encode(password)
            params.code = RsaUtilHelper.encode(code)
            // The result arrives in the forgetPwdData observer, which closes this dialog.
            viewModel.forgetPwd(params)
            dialog.show()
        }
    }
}
