/*
 * Shows the profile tab: a header with avatar, nickname, account, sex and tags, plus a fixed menu
 * list. When logged in, refreshUserData paints the cached user at once and asks UserViewModel for
 * fresh data. That reply reaches onUserDataLoaded, is written to DLCacheUtil and repainted by
 * updateUserInfo. Login-gated actions go through Repository.checkLoginStatus, which takes a
 * logged-in and a logged-out callback; here the logged-out callback usually opens LoginActivity.
 */
package com.lorrefen.mine.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.mine.bean.MineTypeBean
import com.base.network.BaseGson
import com.base.network.basegson.BaseUserBean
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtenex.EnumParams
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.Repository
import com.lorrefen.common.ui.base.BaseUIFragment
import com.lorrefen.common.ui.user.FindPasActivity
import com.lorrefen.common.ui.user.LoginActivity
import com.lorrefen.common.util.glide.MaGlideUtil
import com.lorrefen.common.util.picture.ScanImageUtil
import com.lorrefen.common.viewmodel.UserViewModel
import com.lorrefen.mine.R
import com.lorrefen.mine.adpter.MineTypeAdapter
import com.lorrefen.mine.databinding.MineFragmentBinding
import com.lorrefen.mine.ui.identify.IdentifyManagerActivity

class MineFragment : BaseUIFragment() {
    private lateinit var binding: MineFragmentBinding

    /**
     * Time in ms of the last accepted menu click, used by onMenuItemClick to drop taps closer than
     * 500 ms.
     */
    private var lastClickTime: Long = 0
    /**
     * Last value reported to onVisibleChange; onResume refreshes only while this is true.
     */
    private var visible: Boolean = false
    /**
     * Lets the first onResume pass without a refresh.
     */
    private var firstResume: Boolean = true

    private val viewModel: UserViewModel by lazy {
        this.let { ViewModelProvider(it).get(UserViewModel::class.java) }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    override fun initData() {
        super.initData()
        viewModel.userData.observe(this) { onUserDataLoaded(it) }
    }

    override fun initView(view: View) {
        super.initView(view)
        binding = MineFragmentBinding.bind(view)
        binding.userTotalLay.setOnClickListener(this)
        binding.face.setOnClickListener(this)
        setupMenu()
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // Matches on the clicked view itself; both header targets need login, otherwise
        // LoginActivity opens.
        when (v) {
            binding.userTotalLay -> {
                Repository.checkLoginStatus({
                    startActivity(Intent(context, UserInfoActivity::class.java))
                }, {
                    startActivity(Intent(context, LoginActivity::class.java))
                })
            }
            binding.face -> {
                Repository.checkLoginStatus({
                    // Previews the cached avatar URL; a null URL is passed as an empty string.
                    ScanImageUtil.showSingleImage(requireContext(), binding.face,  DLCacheUtil.cacheBaseUser.userHeadImg ?: "")
                }, {
                    startActivity(Intent(context, LoginActivity::class.java))
                })
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Later resumes, such as returning from an activity started here, refresh only while the
        // tab is visible.
        if (!firstResume && visible) {
            refreshUserData()
        }
        firstResume = false
    }

    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        visible = isVisible
        if (isVisible) {
            refreshUserData()
        }
    }

    private fun onUserDataLoaded(it: BaseGson<BaseUserBean>?) {
        // Cache first, because updateUserInfo reads DLCacheUtil.cacheBaseUser rather than the
        // reply; a null reply or null data shows the server message or a default text.
        if (it?.data != null) {
            DLCacheUtil.cacheBaseUser(it.data as BaseUserBean)
            updateUserInfo()
        } else {
            ToastUtil.showShort(context, it?.msg ?: "获取用户详情失败")
        }
    }

    private fun refreshUserData() {
        // Logged in: repaint from the cache, then request fresh data through the userData
        // observer. Logged out: show the login prompt and default avatar and hide the extra header
        // views.
        Repository.checkLoginStatus({
            updateUserInfo()
            viewModel.userInfo()
        }, {
            binding.nickName.text = "点击登录"
            binding.face.setImageResource(R.mipmap.common_icon_avatar)
            setViewsVisible(View.GONE)
        })
    }

    private fun setupMenu() {
        // The third field of each item is the key onMenuItemClick dispatches on; list order is
        // display order.
        val mList = ArrayList<MineTypeBean>()
        mList.add(MineTypeBean("我的消息", R.mipmap.mine_icon_msg, "myMsg"))
        mList.add(MineTypeBean("帮助与反馈", R.mipmap.mine_icon_help, "help"))
        mList.add(MineTypeBean("隐私政策", R.mipmap.mine_icon_privacy, "privacy"))
        mList.add(MineTypeBean("密码修改", R.mipmap.mine_icon_pwd, "pwd"))
        mList.add(MineTypeBean("更换手机号码", R.mipmap.mine_icon_update, "tel"))
        mList.add(MineTypeBean("认证管理", R.mipmap.mine_icon_identify, "identify"))
        mList.add(MineTypeBean("设置", R.mipmap.mine_icon_setting, "setting"))
        binding.mineRec.layoutManager = LinearLayoutManager(context)
        val mAdapter = MineTypeAdapter(mList)
        binding.mineRec.adapter = mAdapter
        mAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            onMenuItemClick(mAdapter, baseQuickAdapter, view, position)
        }
    }

    private fun onMenuItemClick(
        mAdapter: MineTypeAdapter, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        val currentTime = System.currentTimeMillis()
        // Debounce: with lastClickTime 1000, a tap at 1300 is dropped (300 < 500) and one at 1600
        // passes; dropped taps do not move lastClickTime.
        if (currentTime - lastClickTime < 500) return
        AnimationUtil.scaleAnimation(view, 0.98f)
        lastClickTime = currentTime

        // 获取点击的数据
        val mBean = mAdapter.data[position] as MineTypeBean
        // Help, privacy and setting open without a login check; the other keys go through
        // checkLoginStatus below.
        if (mBean.key == "help") {
            startActivity(Intent(context, HelpSuggestActivity::class.java))
            return
        }
        if (mBean.key == "privacy") {
            // Opens by route path with the boolean extra "user agreement" set to true.
            openActivity("/common/UserPrivacyActivity") {
                withBoolean("user agreement", true)
            }
            return
        }
        if (mBean.key == "setting") {
            startActivity(Intent(context, SettingActivity::class.java))
            return
        }

        Repository.checkLoginStatus({
            // A key with no branch here does nothing even when logged in.
            when (mBean.key) {
                "identify" -> {
                    startActivity(Intent(context, IdentifyManagerActivity::class.java))
                }
                "pwd" -> {
                    startActivity(Intent(context, ResetPwdActivity::class.java))
                }
                "tel" -> {
                    startActivity(Intent(context, ResetPhoneActivity::class.java))
                }
                "myMsg" -> {
                    startActivity(Intent(context, MyMsgActivity::class.java))
                }
            }
        }, {
            startActivity(Intent(context, LoginActivity::class.java))
        })
    }

    @SuppressLint("SetTextI18n")
    fun updateUserInfo() {
        // 缓存对象
        val userBean = DLCacheUtil.cacheBaseUser

        // 头像
        MaGlideUtil.glide(requireContext(), binding.face, R.mipmap.common_icon_avatar, userBean.userHeadImg)
        // 昵称（姓名）
        binding.nickName.text = userBean.userNickName ?: ""
        // 账号
        binding.userCount.text = "账号：${userBean.userAccount ?: ""}"
        // 性别
        if (userBean.userSex != EnumParams.UserSex.BOY.type) {
            // Any userSex other than the BOY type shows the woman icon.
            val  womanIcon: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_woman)
            binding.ivSex.setImageBitmap(womanIcon)
        } else {
            val  womanIcon: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.common_icon_man)
            binding.ivSex.setImageBitmap(womanIcon)
        }
        // 身份
        binding.tvIdentity.text = userBean.userIdentityName ?: "未知"
        // 教别
        binding.tvPrecepts.text = userBean.userPreceptsName ?: "未受戒"

        // Shows the views that the logged-out path of refreshUserData hides.
        setViewsVisible(View.VISIBLE)
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean, and
     * applies it to all three views.
     */
    private fun setViewsVisible(isVisible: Int) {
        binding.tagsLay.visibility = isVisible
        binding.editMyInfo.visibility = isVisible
        binding.ivSex.visibility = isVisible
    }
}
