/*
 * Lets the user change their password. Three fields are checked locally in a fixed order; then the
 * old and new passwords are encoded with RsaUtilHelper and sent through UserViewModel.revicePwd.
 * The reply comes back on revicePwdData, observed from initView. A true data value shows a success
 * toast and closes the screen, and anything else shows the server's message or a fallback.
 */
package com.lorrefen.mine.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.base.network.params.PwdParams
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.base.util.encryption.RsaUtilHelper
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel
import com.lorrefen.mine.databinding.MineActivityResetPwdBinding

class ResetPwdActivity : BaseUIActivity() {

    lateinit var binding: MineActivityResetPwdBinding

    private val viewModel by lazy { ViewModelProvider(this)[UserViewModel::class.java] }

    override fun getContentView(): View {
        binding = MineActivityResetPwdBinding.inflate(layoutInflater)
        return binding.root
    }
    override fun initView() {
        super.initView()
        binding.btModify.setOnClickListener { view ->
            AnimationUtil.scaleAnimation(view, 0.98f)
            submitPasswordChange()
        }

        // The message rule matches the phone screen: the generic success text or a blank message
        // becomes the password-specific success text, and only a data value of true counts as
        // success.
        viewModel.revicePwdData.observe(this, {
            this.dialog.cancel()
            if (it != null && it.getData() != null && it.getData()) {
                if ("操作成功" != it.msg) {
                    if (it.msg.isNullOrBlank()) {
                        it.msg = "修改密码成功"
                    }
                } else {
                    it.msg = "修改密码成功"
                }
                ToastUtil.showShort(this.getMContext(), it.msg)
                finish()
            } else ToastUtil.showShort(this.getMContext(), it.msg ?: "修改密码失败，请重试")
        })
    }

    /**
     * The first failing check shows a toast and returns. For example, old "a" with new "b" and
     * confirm "c" fails the match check, while old "a" with new and confirm both "a" fails the
     * last check. That last check compares against confirmNewPassword, which equals newPassword by
     * that point.
     */
    private fun submitPasswordChange() {
        val oldPassword: String = binding.etOldPassword.text.toString()
        val newPassword: String = binding.etNewPassword.text.toString()
        val confirmNewPassword: String = binding.etConfirmNew.text.toString()

        when {
            oldPassword.isEmpty() -> {
                ToastUtil.showShort(this, "请输入旧密码")
                return
            }

            newPassword.isEmpty() || confirmNewPassword.isEmpty() -> {
                ToastUtil.showShort(this, "请输入新密码")
                return
            }
            newPassword != confirmNewPassword -> {
                ToastUtil.showShort(this, "两次输入的密码不同")
                return
            }

            oldPassword == confirmNewPassword -> {
                ToastUtil.showShort(this, "旧密码与新密码不得相同")
                return
            }
        }
        // Reached only after every check passes, so both values are non-empty here and the new
        // password differs from the old.
        val old_password = RsaUtilHelper.encode(oldPassword)
        val new_password = RsaUtilHelper.encode(newPassword)
        viewModel.revicePwd(PwdParams(old_password, new_password))
    }

}
