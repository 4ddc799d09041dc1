/*
 * Collects free-text feedback and submits it. initView binds the input and the submit button and
 * routes clicks to onMultiClick, which animates the button and calls commit. commit rejects empty
 * text, appends the device parameters as JSON, adds the cached user's phone and nickname, and
 * sends everything through Repository.suggestRepos while a progress dialog is shown. The dialog is
 * dismissed in both callbacks, and the screen closes only on success.
 */
package com.lorrefen.mine.ui

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import base.common.util.text.TextCheck
import com.base.network.BaseGson
import com.base.network.net.GsonUtil
import com.base.util.AnimationUtil
import com.base.util.LogUtil
import com.blankj.utilcode.util.ToastUtils
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.Repository
import com.lorrefen.common.net.params.AppParams
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.mine.R

class SuggestActivity : BaseUIActivity() {


    private lateinit var suggestEdit: AppCompatEditText
    private lateinit var commitTxt: AppCompatTextView

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_suggest
    }


    override fun initView() {
        super.initView()
        suggestEdit = findViewById(R.id.suggest_content_txt)
        commitTxt = findViewById(R.id.suggest_commit_txt)

        commitTxt.setOnClickListener(this)
    }


    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == commitTxt) {
            AnimationUtil.scaleAnimation(v)
            commit()
        }
    }


    private fun commit() {
        val contentString: String = suggestEdit.text.toString()

        if (TextCheck.isEmpty(contentString)) {
            ToastUtils.showShort("内容不能为空")
            return
        }
        // The device parameters travel inside the text body itself: typing "hi" sends "hi", a
        // newline, then android_params= followed by the AppParams JSON.
        val content = "${contentString}\nandroid_params=${GsonUtil.toJson(AppParams())}"
        // A missing nickname or phone becomes an empty string, so the request always gets non-null
        // values.
        val userName = DLCacheUtil.getCacheBaseUser().userNickName ?: ""
        val userTel = DLCacheUtil.getCacheBaseUser().userTel ?: ""
        LogUtil.d("AppParams=${GsonUtil.toJson(AppParams())}")
        dialog.show()
        Repository.suggestRepos(userTel, userName, content, object : DLObserver<String>() {
            override fun onFailure(e: Throwable?, response: BaseGson<String>) {
                dialog.cancel()
                ToastUtils.showShort(response.msg ?: "提交失败")
            }

            override fun onSuccess(result: String?, response: BaseGson<String>) {
                dialog.cancel()
                ToastUtils.showShort("提交成功")
                finish()
            }

        })

    }

}
