/*
 * Shows the cached user's profile and lets each row open an editor. initView binds the views and
 * click targets. initData needs those views already bound; it fills them from DLCacheUtil and
 * subscribes to the avatar-update result. Tapping a row starts a child screen for a result, and
 * when it returns, onActivityResult rereads the cached user and refreshes just that row, so a row
 * shows a new value only if the cache changed. The avatar row instead picks an image and hands it
 * to UserViewModel, whose LiveData drives the avatar refresh.
 */
package com.lorrefen.mine.ui

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.network.BaseGson
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.valtenex.EnumParams
import com.luck.picture.lib.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.common.util.glide.MaGlideUtil
import com.lorrefen.common.util.picture.PictureSelectorUtil
import com.lorrefen.common.viewmodel.UserViewModel
import com.lorrefen.mine.R

class UserInfoActivity : BaseUIActivity() {

    /**
     * Created on first use, so one ViewModel scoped to this activity serves both the avatar upload
     * and the observer in initData.
     */
    private val infoViewModel: UserViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }


    private lateinit var avatarLay: LinearLayout
    private lateinit var avatarImg: RoundedImageView
    private lateinit var userNameLay: LinearLayout
    private lateinit var userNameTxt: AppCompatTextView
    private lateinit var userSexLay: LinearLayout
    private lateinit var userCountTxt: AppCompatTextView
    private lateinit var userPhoneTxt: AppCompatTextView
    private lateinit var userPhoneLay: LinearLayout
    private lateinit var userEmailTxt: AppCompatTextView
    private lateinit var userEmailLay: LinearLayout
    private lateinit var userSexTxt: AppCompatTextView
    private lateinit var userIdentifyLay: LinearLayout
    private lateinit var userIdentityTxt: AppCompatTextView
    private lateinit var userPreceptLay: LinearLayout
    private lateinit var userPreceptsTxt: AppCompatTextView


    override fun getLayoutId(): Int {
        return R.layout.mine_activity_user_info
    }

    override fun initData() {
        super.initData()
        val info = DLCacheUtil.getCacheBaseUser()
        // A cached user with id 0 leaves every row at its layout default, but the observer below
        // is still registered.
        if (info.userId != 0) {
            MaGlideUtil.glide(mContext, avatarImg, R.mipmap.common_icon_avatar, info.userHeadImg)
            userNameTxt.text = info.userNickName ?: "未设置"

            // Phone and email rows are hidden, not shown blank, when the value is null or empty,
            // and nothing here makes them visible again.
            if (info.userTel.isNullOrEmpty()) {
                userPhoneLay.visibility = View.GONE
            } else {
                userPhoneTxt.text = info.userTel
            }

            if (info.userEmail.isNullOrEmpty()) {
                userEmailLay.visibility = View.GONE
            } else {
                userEmailTxt.text = info.userEmail
            }
            // A missing sex falls back to 0 before EnumParams.UserSex.getSex maps it to display
            // text.
            userSexTxt.text = EnumParams.UserSex.getSex(info.userSex ?: 0)
            userIdentityTxt.text = info.userIdentityName ?: "未知"
            userPreceptsTxt.text = info.userPreceptsName ?: "未受戒"
        }

        // There are three outcomes. No response gives an upload-failure toast. A response whose
        // data is not true shows the server message or a fallback. Only data == true reloads the
        // avatar, and it uses the URL currently in the cached user, not anything from the
        // response.
        infoViewModel.reviceUserInfoData.observe(this, Observer<BaseGson<Boolean>> { data: BaseGson<Boolean>? ->
            if (data == null) {
                ToastUtil.showShort(mContext, "头像上传失败")
                return@Observer
            }
            if (data.data != true) {
                ToastUtil.showShort(mContext, data.msg ?: "头像更新失败")
                return@Observer
            }

            MaGlideUtil.glide(
                mContext,
                avatarImg,
                R.mipmap.common_icon_avatar,
                DLCacheUtil.getCacheBaseUser().userHeadImg
            )

        })

    }

    override fun initView() {
        super.initView()

        avatarLay = findViewById(R.id.avatar_lay)
        avatarImg = findViewById(R.id.user_avatar_img)
        userNameLay = findViewById(R.id.nick_name_lay)
        userNameTxt = findViewById(R.id.user_name_txt)
        userCountTxt = findViewById(R.id.user_count_txt)
        userPhoneTxt = findViewById(R.id.user_phone_txt)
        userPhoneLay = findViewById(R.id.phone_lay)
        userEmailTxt = findViewById(R.id.user_email_txt)
        userEmailLay = findViewById(R.id.email_lay)
        userSexLay = findViewById(R.id.sex_lay)
        userSexTxt = findViewById(R.id.user_sex_txt)
        userIdentifyLay = findViewById(R.id.user_identity_lay)
        userIdentityTxt = findViewById(R.id.user_identity_txt)
        userPreceptLay = findViewById(R.id.precept_lay)
        userPreceptsTxt = findViewById(R.id.user_precepts_txt)

        avatarLay.setOnClickListener(this)
        userNameLay.setOnClickListener(this)
        userSexLay.setOnClickListener(this)
        userIdentifyLay.setOnClickListener(this)
        userPreceptLay.setOnClickListener(this)

    }

    /**
     * Dispatches on resultCode, not requestCode, so a row is refreshed only when its child screen
     * finishes with the matching code 601 to 604 and a non-null Intent; for example, the nickname
     * screen must return 602 for userNameTxt to be reread.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        when (resultCode) {
            604 -> {
                userIdentityTxt.text = DLCacheUtil.getCacheBaseUser().userIdentityName ?: "未知"
            }
            603 -> {
                userPreceptsTxt.text = DLCacheUtil.getCacheBaseUser().userPreceptsName ?: "未设置"
            }
            602 -> {
                // This branch has no fallback, so a null nickname leaves the text empty.
                userNameTxt.text = DLCacheUtil.getCacheBaseUser().userNickName
            }
            601 -> {
                userSexTxt.text = EnumParams.UserSex.getSex(DLCacheUtil.getCacheBaseUser().userSex ?: 0)
            }
            else -> {
            }
        }
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // Every click plays the 0.98 scale animation before dispatch, including clicks that match
        // no row.
        AnimationUtil.scaleAnimation(v, 0.98f)
        when {
            v == avatarLay -> {
                //头像
                choosePicture()
            }
            v == userNameLay -> {
                //用户昵称
                startActivityForResult(Intent(this, ModifyNameActivity::class.java), 602)
            }
            v == userSexLay -> {
                //用户性别
                startActivityForResult(Intent(this, UserSexActivity::class.java), 601)
            }
            v == userIdentifyLay -> {
                //用户身份状态
                startActivityForResult(Intent(this, IdentifyActivity::class.java), 604)
            }
            v == userPreceptLay -> {
                //用户受戒状态
                startActivityForResult(Intent(this, PreceptsActivity::class.java), 603)
            }
            else -> {
            }
        }

    }

    private fun choosePicture() {
        // Only the first returned path is sent to updateAvatar, and the outcome arrives later
        // through reviceUserInfoData.
        PictureSelectorUtil.intentPicture(this, 1, true, object : PictureSelectorUtil.ImgCallBack() {
            override fun callBack(paths: List<String>, medias: List<LocalMedia>) {
                infoViewModel.updateAvatar(mContext, paths[0])
            }
        })
    }

}
