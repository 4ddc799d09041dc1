/*
 * Password login in two stages through UserViewModel. A login click checks the inputs and the
 * agreement checkbox, then sends RSA-encoded credentials through login(). The loginData observer
 * caches a BaseUserBean holding only the login result and then calls userInfo(). The userData
 * observer caches the full user bean and opens the main screen, so navigation happens only after
 * both stages succeed.
 */
package com.lorrefen.common.ui.user

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.network.basegson.BaseLoginBean
import com.base.network.basegson.BaseUserBean
import com.base.network.params.LoginParams
import com.base.util.AnimationUtil
import com.base.util.StatusBarUtil
import com.base.util.ToastUtil
import com.base.util.encryption.RsaUtilHelper
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.databinding.CommonActivityPasswordLoginBinding
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel

/**
 * 密码登录页面
 */
class PasswordLoginActivity : BaseUIActivity() {
    private lateinit var binding: CommonActivityPasswordLoginBinding
    private val viewModel: UserViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }

    override fun getContentView(): View {
        binding = CommonActivityPasswordLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        viewModel.userData.observe(this, {
            // A failure here shows the server message or a fallback, and the user stays on this
            // screen. The progress dialog was already cancelled by the loginData observer.
            if (it == null || it.data == null) ToastUtil.showShort(mContext, it?.msg ?: "获取用户详情失败")
            else {
                // Replaces the partial bean cached after login with the fetched user details.
                DLCacheUtil.cacheBaseUser(it.data as BaseUserBean)
                openActivity("/app/MainActivity")
            }
        })
        viewModel.loginData.observe(this, Observer {
            // Cancelled before the branch, so both success and failure hide the dialog.
            dialog.cancel()
            // Success needs both code 200 and non-null data. Anything else shows the message or
            // the fallback text.
            if (it.code == 200 && it.data != null) {
                if ("操作成功" == it.msg) {
                    it.msg = "登录成功"
                }
                ToastUtil.showShort(mContext, it.msg)

                // This bean holds only the login result. It is cached before userInfo() is
                // requested, and that order is kept here.
                val bean = BaseUserBean()
                bean.loginBean = it.data as BaseLoginBean
                DLCacheUtil.cacheBaseUser(bean)

                viewModel.userInfo()
            } else {
                ToastUtil.showShort(mContext, it.msg ?: "好像出了点错误~")
            }
        })
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setNoStatusBar(this, true)
        binding.pasBackImg.setOnClickListener(this)
        binding.pasFindpasLay.setOnClickListener(this)
        binding.pasLoginTxt.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            binding.pasBackImg -> finish()
            binding.pasFindpasLay -> startActivity(Intent(this, FindPasActivity::class.java))

            binding.pasLoginTxt -> {
                AnimationUtil.scaleAnimation(v)
                val account = binding.pasPhoneEdt.text.toString()
                val password = binding.pasPasswordEdt.text.toString()
                // Either field being empty stops the login before the agreement check and before
                // any request.
                if (account.isEmpty() || password.isEmpty()) {
                    ToastUtil.showShort(mContext, "手机号/邮箱或密码为空")
                    return
                }
                if (!binding.pasAgreementLay.getUserAgreementCheck()) {
                    ToastUtil.showShort(mContext, "请您在阅读并同意用户协议及隐私政策后再次操作")
                    return
                }
                val params = LoginParams()
                // Both the account and the password are RSA-encoded before they go into
                // LoginParams.
                params.userAccount = RsaUtilHelper.encode(account)
                params.userPwd = RsaUtilHelper.encode(password)
                params.loginType = 1
                dialog.show()
                viewModel.login(params)
            }
        }
    }
}
