/*
 * Registers a new account by phone number or email, using a password, its confirmation and a
 * verification code. An attached popup list switches between phone and email. The shared
 * LoginParams is preset in initData (type 2, registerFlag "1") and retyped by the popup. register
 * then fills it with RsaUtilHelper-encoded fields and sends it through viewModel.login. The code
 * button requests an SMS or email code, and a successful reply starts a background countdown on
 * the button label. Both observers cancel the loading dialog before reacting.
 */
package com.lorrefen.common.ui.user

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import com.base.network.params.LoginParams
import com.base.network.params.SendEmailParams
import com.base.network.params.SendSmsParams
import com.base.util.ToastUtil
import com.base.util.encryption.RsaUtilHelper
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lorrefen.common.Constant
import com.lorrefen.common.databinding.MaActivityRegisterBinding
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel

class RegisterActivity : BaseUIActivity() {

    private lateinit var binding: MaActivityRegisterBinding

    /**
     * Row 0 of Constant.LOGIN_TYPE holds type keys and row 1 their display labels. The key at
     * index 0 is treated as phone throughout, and this field picks the branch taken by the code
     * button.
     */
    private var loginType = Constant.LOGIN_TYPE[0][0] // 手机号登录
    /**
     * Built on the first tap and kept, because isDestroyOnDismiss(false) lets the same popup be
     * shown again.
     */
    private var attachPopup: AttachPopupView? = null
    private val viewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }
    private val params = LoginParams()
    /**
     * Initial label of the code button, captured in initData and restored when the countdown ends.
     */
    private lateinit var codeText: String

    /* 注册登录 */
    private fun register() {
        // In email mode this field holds the email address.
        val phone = binding.registerPhoneEdit.text.toString()
        val pas = binding.registerPasEdit.text.toString()
        val confirmPas = binding.registerPassEdit.text.toString()
        val code = binding.registerCodeEdit.text.toString()

        // Checks run in order and stop at the first failure, each with its own toast. The
        // empty-account message follows params.loginType: 2 for phone, 7 for email.
        if (phone.isEmpty()) {
            val hc = if (params.loginType == 2) {
                "请输入手机号"
            } else if (params.loginType == 7) {
                "请输入邮箱"
            } else {
                "请输入完整"
            }
            ToastUtil.showShort(mContext, hc)
            return
        }
        if (pas.isEmpty()) {
            ToastUtil.showShort(this, "请输入密码")
            return
        }
        if (pas != confirmPas) {
            ToastUtil.showShort(this, "两次输入的密码不同")
            return
        }
        if (code.isEmpty()) {
            ToastUtil.showShort(this, "请输入验证码")
            return
        }
        if (!binding.registerAgreementLay.getUserAgreementCheck()) {
            ToastUtil.showShort(this, "阅读并同意用户协议、隐私政策后注册")
            return
        }
        // The dialog stays up until the loginData observer in initData cancels it.
        dialog.show()
        // Both branches send the same encoded password and code; only the account goes into
        // userEmail or userTel.
        if (params.loginType == 7) { // email
            params.userEmail = RsaUtilHelper.encode(phone)
            params.userPwd = RsaUtilHelper.encode(pas)
            params.code = RsaUtilHelper.encode(code)
            viewModel.login(params)
        } else { // phone
            params.userTel = RsaUtilHelper.encode(phone)
            params.userPwd = RsaUtilHelper.encode(pas)
            params.code = RsaUtilHelper.encode(code)
            viewModel.login(params)
        }
    }

    private fun showCodeDelay(delay: Int) {
        binding.registerCodeBtn.text = "${delay}s"
    }

    override fun getContentView(): View {
        binding = MaActivityRegisterBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // Reads the label from the inflated binding, so binding must already be set when this
        // runs.
        codeText = binding.registerCodeBtn.text.toString()
        params.loginType = 2
        params.registerFlag = "1"
        viewModel.loginData.observe(this) { info ->
            dialog.cancel()
            // Non-null data counts as success: show the server message or a default, then close
            // the screen. Otherwise show the message or a failure default.
            info?.data?.let {
                ToastUtil.showShort(mContext, info.msg ?: "注册成功，请登录")
                finish()
            } ?: ToastUtil.showShort(mContext, info?.msg ?: "注册失败")
        }
        viewModel.sendCodeData.observe(this) { info ->
            dialog.cancel()
            info?.data?.let {
                if ("操作成功" == info.msg)
                    info.msg = "验证码已发送"
                ToastUtil.showShort(mContext, info.msg)
                // The response data is used as the countdown length in seconds. For example, 60
                // shows 60s down to 0s, which is 61 updates, before the label is restored.
                var delay = it as Int
                Thread {
                    while (delay >= 0) {
                        // delay is decremented inside the runnable posted to the main thread, and
                        // the loop sleeps one second between posts.
                        Handler(Looper.getMainLooper()).post { showCodeDelay(delay--) }
                        try {
                            Thread.sleep(1000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Runs after the loop exits, putting back codeText and re-enabling the button
                    // that was disabled when the request was sent.
                    Handler(Looper.getMainLooper()).post {
                        binding.registerCodeBtn.text = codeText
                        binding.registerCodeBtn.isEnabled = true
                    }
                }.start()
            } ?: let {
                // On failure the button is re-enabled at once, with no countdown.
                binding.registerCodeBtn.isEnabled = true
                ToastUtil.showShort(mContext, info?.msg ?: "获取验证码失败")
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.registerTypeTxt.setOnClickListener(this)
        binding.registerLoginTxt.setOnClickListener(this)
        binding.registerCodeBtn.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == binding.registerTypeTxt) {
            if (attachPopup == null) {
                // Picking an item updates loginType, the label and the input hint. It also sets
                // params.loginType to 2 for the first key and 7 for any other.
                attachPopup = XPopup.Builder(mContext)
                    .atView(binding.registerTypeTxt)
                    .isDestroyOnDismiss(false)
                    .popupPosition(PopupPosition.Bottom)
                    .asAttachList(
                        Constant.LOGIN_TYPE[1].toTypedArray(),
                        null
                    ) { position, text ->
                        loginType = Constant.LOGIN_TYPE[0][position]
                        binding.registerTypeTxt.text = Constant.LOGIN_TYPE[1][position]
                        if (loginType == Constant.LOGIN_TYPE[0][0]) { // phone
                            params.loginType = 2
                            binding.registerPhoneEdit.hint =
                                "请输入${Constant.LOGIN_TYPE[1][position]}号"
                        } else { // email
                            params.loginType = 7
                            binding.registerPhoneEdit.hint =
                                "请输入${Constant.LOGIN_TYPE[1][position]}"
                        }
                    }
            }
            attachPopup!!.show()
        } else if (v == binding.registerLoginTxt) {
            register()
        } else if (v == binding.registerCodeBtn) {
            val phone: String = binding.registerPhoneEdit.text.toString()
            if (loginType == Constant.LOGIN_TYPE[0][0]) { //phone
                // Phone numbers must be exactly 11 characters. The button is disabled before the
                // request and stays disabled until the sendCodeData observer re-enables it.
                if (phone.isEmpty() || phone.length != 11) {
                    ToastUtil.showShort(this, "请输入正确的手机号码")
                    return
                }
                dialog.show()
                binding.registerCodeBtn.isEnabled = false
                val encodePhone = RsaUtilHelper.encode(phone)
                viewModel.getSmsCode(SendSmsParams(encodePhone))
            } else { // email
                // An email only has to be non-empty and contain @. An invalid entry just shows a
                // toast and leaves the button enabled.
                if (phone.isNotEmpty() && phone.contains("@")) {
                    dialog.show()
                    binding.registerCodeBtn.isEnabled = false
                    val encodeEmail = RsaUtilHelper.encode(phone)
                    viewModel.getEmailCode(SendEmailParams(encodeEmail))
                } else {
                    ToastUtil.showShort(this, "请输入正确的邮箱")
                }
            }
        }
    }
}
