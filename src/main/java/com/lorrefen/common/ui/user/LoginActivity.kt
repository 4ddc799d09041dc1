/*
 * Login screen that requests a verification code by phone or email and hands the result on to
 * CodeActivity. A click on the get-code button stores the typed account and calls the SMS or email
 * request on UserViewModel, chosen by the current loginType. The sendCodeData observer then reads
 * those same fields, so a request and its response share account and loginType. A popup switches
 * loginType, and back navigation goes to the main screen when loginExpired is 605.
 */
package com.lorrefen.common.ui.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.network.params.SendEmailParams
import com.base.network.params.SendSmsParams
import com.base.util.AnimationUtil
import com.base.util.StatusBarUtil
import com.base.util.ToastUtil
import com.base.util.encryption.RsaUtilHelper
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lorrefen.common.Constant
import com.lorrefen.common.databinding.MaActivityLoginBinding
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel

/**
 * 短信 邮件 登录页面
 */
@Route(path = "/common/LoginActivity")
class LoginActivity : BaseUIActivity() {
    private lateinit var binding: MaActivityLoginBinding
    private val viewModel: UserViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }

    private var attachPopup: AttachPopupView? = null
    /**
     * LOGIN_TYPE[0] holds type codes and LOGIN_TYPE[1] the matching labels at the same index. The
     * default, index 0, takes the SMS branch in onMultiClick.
     */
    private var loginType = Constant.LOGIN_TYPE[0][0]// 登录类型
    /**
     * Written on each get-code click and read by the sendCodeData observer when it builds the
     * CodeActivity extras.
     */
    private var account = "" // 账号

    @Autowired(name = "key token expired")
    @JvmField
    var loginExpired = -1

    override fun getContentView(): View {
        binding = MaActivityLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        viewModel.sendCodeData.observe(this) {
            // The dialog is cancelled before any checks, so the failure path also hides it.
            dialog.cancel()
            // A null response or null data shows only the message, and no navigation follows.
            if (it == null || it.data == null) {
                ToastUtil.showShort(mContext, it?.msg)
                return@observe
            }
            // Only the generic success message is replaced. Any other message is shown as it is.
            if ("操作成功" == it.msg) {
                it.msg = "验证码已发送"
            }
            ToastUtil.showShort(mContext, it.msg)

            val bundle = Bundle()
            bundle.putString("login account", account)
            bundle.putString("login type", loginType)
            // data is cast to Number, so a non-numeric payload throws here. For example, 60.0
            // becomes 60.
            bundle.putInt("sms time", (it.data as Number).toInt())
            val intent = Intent(this, CodeActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setNoStatusBar(this, true)
        binding.loginGetcodeTxt.setOnClickListener(this)
        binding.loginTypeTxt.setOnClickListener(this)
        binding.loginPasswordTxt.setOnClickListener(this)
        binding.loginRegisterTxt.setOnClickListener(this)
    }

    override fun onBackPressed() {
        // 605: login was opened because the token expired
        if (loginExpired == 605) {
            openActivity("/app/MainActivity")
            return
        }
        super.onBackPressed()
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            binding.loginGetcodeTxt -> {
                AnimationUtil.scaleAnimation(v)
                account = binding.loginEdt.text.toString()
                // The prompt uses the current type label. For example, with the email label it
                // shows 请输入 followed by that label.
                if (account.isEmpty()) {
                    ToastUtil.showShort(mContext, "请输入" + binding.loginTypeTxt.text)
                    return
                }
                // Shown before the request and cancelled in the sendCodeData observer.
                dialog.show()
                // Index 0 picks SMS and any other type picks email. In both cases the account is
                // RSA-encoded first.
                if (loginType == Constant.LOGIN_TYPE[0][0]) {
                    viewModel.getSmsCode(SendSmsParams(RsaUtilHelper.encode(account)))
                } else {
                    viewModel.getEmailCode(SendEmailParams(RsaUtilHelper.encode(account)))
                }
            }
            binding.loginPasswordTxt -> {
                startActivity(Intent(this, PasswordLoginActivity::class.java))
            }
            binding.loginRegisterTxt -> {
                startActivity(Intent(this, RegisterActivity::class.java))
            }
            binding.loginTypeTxt -> {
                // Built once and kept, since isDestroyOnDismiss(false) lets later clicks show the
                // same popup.
                if (attachPopup == null) {
                    attachPopup = XPopup.Builder(mContext).atView(binding.loginTypeTxt)
                        .isDestroyOnDismiss(false)
                        .popupPosition(PopupPosition.Bottom)
                        .asAttachList(Constant.LOGIN_TYPE[1].toTypedArray(), null, object : OnSelectListener {
                            override fun onSelect(position: Int, text: String?) {
                                // One position indexes both rows, which keeps the code, the label
                                // and the input hint in step.
                                loginType = Constant.LOGIN_TYPE[0][position]
                                binding.loginTypeTxt.text = Constant.LOGIN_TYPE[1][position]
                                // 输入框
                                binding.loginEdt.hint = "请输入" + Constant.LOGIN_TYPE[1][position]
                            }

                        })
                }
                attachPopup?.show()
            }
        }
    }
}
