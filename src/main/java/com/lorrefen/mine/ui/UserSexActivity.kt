/*
 * Lets the user choose between two sex options and save the choice through UserViewModel. Tapping
 * the boy row calls changeSex(1) and the girl row calls changeSex(0), which updates the field sex
 * and the row icons. The title bar's right action runs commitSubmit, which sends the cached user
 * bean only when the choice differs from the cache. The observer registered in initData handles
 * the reply: on success it writes the bean back to DLCacheUtil and closes with result code 601.
 */
package com.lorrefen.mine.ui

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.network.basegson.BaseUserBean
import com.base.util.AnimationUtil
import com.base.util.OnMulClickListener
import com.base.util.ToastUtil
import com.base.widget.BaseTitleBar
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.viewmodel.UserViewModel
import com.lorrefen.mine.R

class UserSexActivity : BaseUIActivity() {

    private lateinit var sexBar: BaseTitleBar
    private lateinit var boyLay: RelativeLayout
    private lateinit var boyImg: AppCompatImageView
    private lateinit var girlLay: RelativeLayout
    private lateinit var girlImg: AppCompatImageView

    private var sex: Int = 1
    /**
     * Read once when the activity is built. commitSubmit writes the new sex into this object
     * before sending it, and getUserBean hands the same object to the cache on success.
     */
    private val cacheUser = DLCacheUtil.getCacheBaseUser()
    private val viewModel: UserViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }

    override fun getLayoutId(): Int = R.layout.mine_activity_user_sex

    override fun initData() {
        super.initData()
        val userSex = DLCacheUtil.getCacheBaseUser().userSex
        // A missing cached sex becomes 0, so the girl row starts out selected.
        changeSex(userSex ?: 0)

        sexBar.setRightTxtListener(object : OnMulClickListener() {
            override fun onMultiClick(v: View?) {
                commitSubmit()
            }
        })

        // Reply to reviceUserInfo. The dialog shown in commitSubmit is cancelled here, before
        // either branch runs.
        viewModel.reviceUserInfoData.observe(this, Observer {
            dialog.cancel()
            if (it != null && it.data != null) {
                if ("操作成功" == it.msg) {
                    it.msg = "修改成功"
                }
                ToastUtil.showShort(mContext, it.msg)
                DLCacheUtil.cacheBaseUser(getUserBean())
                // Skips setting the result and finishing again if the activity is already closing.
                if (!isFinishing) {
                    setResult(601, Intent())
                    finish()
                }
            } else {
                // On failure the bean is not written to the cache, although cacheUser already
                // holds the new sex.
                ToastUtil.showShort(mContext, if (it.msg != null) it.msg else "修改失败，请重试")
            }
        })
    }

    private fun commitSubmit() {
        val userSex = DLCacheUtil.getCacheBaseUser().userSex
        // A request is sent only when the cache has no sex or holds a different one. For example,
        // with cached 1 and selected 1, the screen just finishes with no request and no 601
        // result.
        if (userSex == null || userSex != sex) {
            dialog.show()
            cacheUser.userSex = sex
            viewModel.reviceUserInfo(cacheUser)
        } else {
            finish()
        }
    }

    override fun initView() {
        super.initView()
        sexBar = this.findViewById(R.id.sex_bar)
        boyLay = this.findViewById(R.id.sex_boy_lay)
        boyImg = this.findViewById(R.id.sex_boy_img)
        girlLay = this.findViewById(R.id.sex_girl_lay)
        girlImg = this.findViewById(R.id.sex_girl_img)

        // The activity itself is the listener for both rows.
        boyLay.setOnClickListener(this)
        girlLay.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        AnimationUtil.scaleAnimation(v)
        when (v.id) {
            R.id.sex_boy_lay -> changeSex(1)
            R.id.sex_girl_lay -> changeSex(0)
        }
    }

    /**
     * A value of 0 selects the girl row, and any other value selects the boy row. The selected row
     * is disabled so it cannot be tapped again, and the other row is re-enabled.
     */
    private fun changeSex(userSex: Int) {
        sex = userSex
        if (userSex == 0) {
            boyImg.setImageResource(R.mipmap.common_icon_unselected)
            girlImg.setImageResource(R.mipmap.common_icon_selected)
            boyLay.isEnabled = true
            girlLay.isEnabled = false
        } else {
            boyImg.setImageResource(R.mipmap.common_icon_selected)
            girlImg.setImageResource(R.mipmap.common_icon_unselected)
            boyLay.isEnabled = false
            girlLay.isEnabled = true
        }
    }

    fun getUserBean(): BaseUserBean {
        return cacheUser
    }
}
