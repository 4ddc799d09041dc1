/*
 * Lets the user edit their nickname and save it through UserViewModel. submitName validates the
 * text, writes it into userInfo, a reference read from DLCacheUtil when the activity is created,
 * and sends that object. The reply arrives in onReviseResult, which closes the progress dialog,
 * caches userInfo and finishes with result code 602.
 */
package com.lorrefen.mine.ui

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import base.common.util.text.TextCheck
import com.base.network.BaseGson
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.base.widget.RoundTextView
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel
import com.lorrefen.mine.R

class ModifyNameActivity : BaseUIActivity() {
    private lateinit var nameEdt: AppCompatEditText
    private lateinit var sureTxt: RoundTextView

    val userInfo = DLCacheUtil.cacheBaseUser

    private val viewModel: UserViewModel by lazy {
        this.let { ViewModelProvider(it).get(UserViewModel::class.java) }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_user_name
    }

    override fun initView() {
        super.initView()
        nameEdt = findViewById(R.id.name_edt)
        sureTxt = findViewById(R.id.sure_txt)
    }

    override fun initData() {
        super.initData()
        nameEdt.setText(DLCacheUtil.cacheBaseUser.userNickName ?: "")

        sureTxt.setOnClickListener {
            onSureClick(it)
        }

        viewModel.reviceUserInfoData.observe(this) {
            onReviseResult(it)
        }
    }

    private fun onSureClick(view: View) {
        AnimationUtil.scaleAnimation(view, 0.98f)
        submitName()
    }

    private fun onReviseResult(it: BaseGson<Boolean>?) {
        // Closes the dialog shown by submitName before either outcome.
        dialog.cancel()
        // Success is judged only by data being non-null; the generic success message is swapped
        // for a rename-specific one.
        if (it?.data != null) {
            if ("操作成功" == it.msg) {
                it.msg = "修改成功"
            }
            ToastUtil.showShort(mContext, it.msg)

            // 保存账号信息
            DLCacheUtil.cacheBaseUser(userInfo)

            // Avoids finishing twice; result code 602 with an empty intent goes back to the
            // caller.
            if (!isFinishing) {
                val intent = Intent()
                setResult(602, intent)
                finish()
            }
        } else {
            ToastUtil.showShort(mContext, it?.msg ?: "修改失败，请重试")
        }
    }

    private fun submitName() {
        val name = nameEdt.text.toString()
        if (TextCheck.isBlank(name)) {
            ToastUtil.showShort(this, "昵称不能为空")
            return
        }

        // An unchanged name closes the screen without a request, so no result code is set.
        if (DLCacheUtil.cacheBaseUser.userNickName == name) {
            finish()
            return
        }

        dialog.show()
        userInfo.userNickName = name
        viewModel.reviceUserInfo(userInfo)
    }
}
