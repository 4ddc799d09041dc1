/*
 * Loads the user's existing authentication details, then shows them as a three-page step flow in a
 * ViewPager. initData observes the view model's result and starts the request. handleParamsResult
 * stores the returned AuthParams in the public params field, and only then builds the pages,
 * because a page such as WorksFragment reads params from this activity when it initialises. goNext
 * moves forward from a page, and the title bar's right text steps back through goPrevious; both
 * keep position and the pager's current item in step.
 */
package com.lorrefen.mine.ui.identify.type

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.network.BaseGson
import com.base.util.AnimationUtil
import com.base.widget.emptyview.EnumStatus
import com.base.widget.emptyview.MulReloadListener
import com.lorrefen.common.net.params.AuthParams
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.mine.MineEnum
import com.lorrefen.mine.R
import com.lorrefen.mine.adpter.ViewPagerAdapter
import com.lorrefen.mine.databinding.MineActivityUserTypeBinding
import com.lorrefen.mine.viewmodel.IdentifyViewModel

/**
 * 艺名 / 背景 / 个人作品
 */
@Route(path = "/mine/UserTypeActivity")
class UserTypeActivity : BaseUIActivity(), MulReloadListener {

    private lateinit var binding: MineActivityUserTypeBinding

    /**
     * 认证参数
     */
    lateinit var params: AuthParams


    /**
     * Null until the first successful load; initFragments relies on this to build the pages only
     * once.
     */
    private var fragments: MutableList<Fragment>? = null

    /**
     * Index of the visible page, kept within 0 to fragments.size - 1 by goNext and goPrevious.
     */
    private var position = 0

    /**
     * ViewModel
     */
    private val identifyViewModel: IdentifyViewModel by lazy {
        ViewModelProvider(this)[IdentifyViewModel::class.java]
    }

    override fun getContentView(): View {
        binding = MineActivityUserTypeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // Starts as an empty AuthParams, so params is initialised even if the request fails.
        params = AuthParams()
        identifyViewModel
            .getCatLiveData()
            .observe(this) { gson: BaseGson<AuthParams>? ->
                handleParamsResult(gson)
            }
        //初始化加载框
        binding.identifyMulLay.showStatus(EnumStatus.LOADING)
        identifyViewModel.loadAuthDetail()
    }

    override fun initState(savedInstanceState: Bundle?) {
        super.initState(savedInstanceState)
        // A recreated instance closes instead of restoring, so the flow does not resume from saved
        // state.
        if (savedInstanceState != null) {
            finish()
        }
    }

    override fun initView() {
        super.initView()
        binding.identifyMulLay.setMulRefreshListener(this)
    }

    /**
     * Fragment切换
     */
    fun goNext() {
        if (fragments != null) {
            // With three pages, position stops at 2, and a call on the last page does nothing.
            if (position < fragments!!.size - 1) {
                position++
                binding.vp.currentItem = position
                updateRightText(position)
            }
        }
    }


    private fun goPrevious() {
        if (fragments != null) {
            if (position > 0) {
                position--
                binding.vp.currentItem = position
                updateRightText(position)
            }
        }
    }

    override fun mulRefresh() {
        //重新加载认证信息
        identifyViewModel.loadAuthDetail()
    }

    /**
     * 处理认证信息请求结果
     */
    private fun handleParamsResult(gson: BaseGson<AuthParams>?) {
        // A null response or any code other than 200 shows the error view, whose reload action
        // calls mulRefresh.
        if (gson != null && gson.code == 200) {
            //成功隐藏
            binding.identifyMulLay.showStatus(EnumStatus.HIDE)
            if (gson.data != null) {
                // A successful response without data keeps the current params.
                params = gson.data
            }
            initFragments()
        } else {
            //错误、显示错误提示
            binding.identifyMulLay.showCustomView(
                R.mipmap.common_icon_no_data,
                gson?.msg ?: "出错了.."
            )
        }
    }

    private fun initFragments() {
        // A later successful reload replaces params but does not rebuild the existing pages.
        if (fragments == null) {
            fragments = mutableListOf()
            fragments!!.add(LegalNameFragment())
            fragments!!.add(ConvertFragment.newInstance(MineEnum.IdentifyFragment.ONE.type))
            fragments!!.add(WorksFragment())
            val adapter = ViewPagerAdapter(supportFragmentManager, fragments!!)
            binding.vp.adapter = adapter
            // A limit of 5 covers all three pages, so none is destroyed when the user moves
            // between them.
            binding.vp.offscreenPageLimit = 5
            binding.vp.currentItem = position
            updateRightText(position)
            binding.typeBar.setRightTxtListener { v: View -> onRightTxtClick(v) }
        }
    }

    private fun onRightTxtClick(v: View) {
        AnimationUtil.scaleAnimation(v)
        goPrevious()
    }

    /**
     * 处理上一步显示
     */
    private fun updateRightText(position: Int) {
        // Page 0 has no previous step, so the back text is hidden there.
        if (position == 0) {
            binding.typeBar.setRightTxtVisible(View.INVISIBLE)
        } else {
            binding.typeBar.setRightText("上一步")
        }
    }

}
