/*
 * Shows the status of three verifications: real-name, category (card) and subject (main body).
 * Each has its own view model and LiveData. onResume reloads all three, and the observers set up
 * in initData pass each status to setStatusText, which sets the label and color. The real-name row
 * opens RealNameActivity only after its detail has arrived and its status is not 1. The other two
 * rows always open their own screens. Because the reload happens in onResume, statuses shown after
 * returning from those screens are current.
 */
package com.lorrefen.mine.ui.identify

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.lorrefen.common.net.json.IdentifyDetailBean
import com.lorrefen.common.net.params.AuthParams
import com.lorrefen.common.net.params.SubjectParams
import com.lorrefen.common.ui.base.BaseUIActivity
import com.lorrefen.mine.MineEnum.IdentifyStatus
import com.lorrefen.mine.R
import com.lorrefen.mine.databinding.MineActivityIdentifyManagerBinding
import com.lorrefen.mine.ui.identify.realname.RealNameActivity
import com.lorrefen.mine.ui.identify.type.UserTypeActivity
import com.lorrefen.mine.viewmodel.IdentifyViewModel
import com.lorrefen.mine.viewmodel.MainBodyViewModel
import com.lorrefen.mine.viewmodel.RealNameViewModel

/**
 * @class: 用户认证
 */
@Route(path = "/mine/IdentifyManagerActivity")
class IdentifyManagerActivity : BaseUIActivity() {

    private val realViewModel: RealNameViewModel by lazy { ViewModelProvider(this).get(RealNameViewModel::class.java) }
    private val identifyViewModel: IdentifyViewModel by lazy { ViewModelProvider(this).get(IdentifyViewModel::class.java) }
    private val mainBodyViewModel: MainBodyViewModel by lazy { ViewModelProvider(this).get(MainBodyViewModel::class.java) }

    private lateinit var binding: MineActivityIdentifyManagerBinding
    /**
     * Set only by the real-name observer and null until the first reply that has data. A later
     * empty reply clears the label but keeps the previous bean.
     */
    private var detailBean: IdentifyDetailBean? = null

    override fun getContentView(): View {
        binding = MineActivityIdentifyManagerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()

        realViewModel.detailLiveData.observe(this, Observer {
            if (it?.data != null) {
                // The text is updated only when authStatus is non-null, because setStatusText
                // returns early on null.
                detailBean = it.data as IdentifyDetailBean?
                setStatusText(binding.realIdentifyTxt, detailBean?.authStatus)
            } else {
                binding.realIdentifyTxt.text = ""
            }
        })

        // For the category check, a null authStatus is mapped to IdentifyStatus.NO.status, so an
        // unstarted check still gets a label, unlike the other two rows.
        identifyViewModel.getCatLiveData().observe(this, Observer {
            if (it?.data != null) {
                var status = (it.data as AuthParams).authStatus
                if (status == null) {
                    status = IdentifyStatus.NO.status
                }
                setStatusText(binding.catAuthTxt, status)
            } else {
                binding.catAuthTxt.text = ""
            }
        })

        mainBodyViewModel.subDetailLiveData.observe(this, Observer {
            if (it?.data != null) {
                // A null authStatus leaves this label and its color as they were.
                setStatusText(binding.subAuthTxt, (it.data as SubjectParams).authStatus)
            } else {
                binding.subAuthTxt.text = ""
            }
        })
    }

    override fun initView() {
        super.initView()
        binding.realNameLay.setOnClickListener(this)
        binding.cardLay.setOnClickListener(this)
        binding.mainLay.setOnClickListener(this)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        AnimationUtil.scaleAnimation(v)
        when {
            v == binding.realNameLay -> {
                // If no detail has loaded yet, the tap triggers a fresh load instead of
                // navigating. The user must tap again after the reply arrives.
                if (detailBean == null) {
                    ToastUtil.showShort(mContext, "正在获取您的实名认证状态")
                    realViewModel.loadIdentifyDetail()
                    return
                }
                // An authStatus of 1 blocks opening the real-name form. Any other loaded status,
                // including null, opens it.
                if (detailBean?.authStatus == 1) {
                    ToastUtil.showShort(mContext, "您已实名认证，如需修改资料，请联系管理员")
                    return;
                }
                startActivity(Intent(this, RealNameActivity::class.java))
            }
            v == binding.cardLay -> {
                startActivity(Intent(this, UserTypeActivity::class.java))
            }
            v == binding.mainLay -> {
                startActivity(Intent(this, MainBodyActivity::class.java))
            }
        }
    }

    /**
     * Leaves the view untouched when status is null. Otherwise the text comes from
     * IdentifyStatus.getDescByStatus. Only REFUSE and WAITING (cor_15) and SUCCESS (color_09)
     * change the color, so other statuses keep whatever color the view already has.
     */
    private fun setStatusText(textV: AppCompatTextView, status: Int?) {
        if (status == null) {
            return
        }
        textV.text = IdentifyStatus.getDescByStatus(status)
        when (status) {
            IdentifyStatus.REFUSE.status, IdentifyStatus.WAITING.status -> textV.setTextColor(ContextCompat.getColor(mContext, R.color.cor_15))
            IdentifyStatus.SUCCESS.status -> textV.setTextColor(ContextCompat.getColor(mContext, R.color.color_09))
        }
    }

    /**
     * Runs on first show and on every return from the sub-screens, so the labels reflect changes
     * made there.
     */
    override fun onResume() {
        super.onResume()
        realViewModel.loadIdentifyDetail()
        identifyViewModel.loadAuthDetail()
        mainBodyViewModel.loadSubjectDetail()
    }
}
