/*
 * Shows the user's ordering limits and verification statuses and lets them submit a limit
 * application. initData registers observers on three view-model LiveData streams and then starts
 * three loads: the application detail, which drives the status texts and the commit button; the
 * goods permission, which builds an HTML limit description; and a direct repository call that
 * caches the circulate point status. onMultiClick routes every tap. Committing needs isRead, which
 * is set only when the agreement screen returns APPLY_LIMIT_AGREE, and also needs the checkbox to
 * be selected.
 */
package org.quavirix.free.ui

import android.content.Intent
import android.text.Html
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.StringUtils
import com.base.network.BaseGson
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.base.widget.emptyview.EnumStatus
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.DLObserver
import org.quavirix.free.ConstantMa
import org.quavirix.free.R
import org.quavirix.free.databinding.MaActivityPleaseLimitBinding
import org.quavirix.free.json.CirculatePointStatusGson
import org.quavirix.free.json.LimitApplyGson
import org.quavirix.free.net.MaRepository
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.PleaseNoticeViewModel

/**
 * 恭请须知（商品限制）
 */
class PleaseNoticeActivity : BaActivity() {
    private lateinit var binding: MaActivityPleaseLimitBinding
    /**
     * Created on first access and scoped to this activity, so the observers and requests all share
     * one instance.
     */
    private val viewModel: PleaseNoticeViewModel by lazy {
        ViewModelProvider(this).get(
            PleaseNoticeViewModel::class.java
        )
    }

    /**
     * Holds the last non-null application detail received by the applyDetail observer.
     */
    var limitGson: LimitApplyGson? = null
    /**
     * Becomes true only in the launcher callback and is never reset, so reading the agreement once
     * is enough for this screen's lifetime.
     */
    private var isRead = false

    override fun getContentView(): View {
        binding = MaActivityPleaseLimitBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Wraps str in bold font tags for Html.fromHtml, for example addColorHTML("3") gives <font
     * color='#C09A30'><strong>3</strong></font>.
     */
    fun addColorHTML(str: String, color: String = "#C09A30"): String {
        return "<font color='${color}'><strong>${str}</strong></font>"
    }

    override fun initData() {
        super.initData()

        // Builds info from clauses that each end in a full-width comma, then either shows the
        // limits or a retry or failure text.
        viewModel.goodsUserPermissionLiveData.observe(this, Observer { gson ->
            dialog.cancel()
            var info = ""
            var data = gson?.data
            if (data != null) {
                //恭请周期、次数、限额，以及卡类型
                var pleaseCycle = data.pleaseCycle
                var pleaseCycleNumber = data.pleaseCycleNumber
                // The cycle clause is added only when both the cycle and the count are present.
                info += if (StringUtils.isEmpty(pleaseCycle) || pleaseCycleNumber == null) {
                    ""
                } else {
                    "平均${addColorHTML(pleaseCycle!!)}天不超过${addColorHTML(pleaseCycleNumber!!.toString())}次，"
                }
                var pleaseCycleLimit = data.pleaseCycleLimit
                if (pleaseCycleLimit != null && pleaseCycleLimit >= 0) {
                    // The raw limit is divided by 1000 twice to show it in kg; a negative value
                    // adds no clause.
                    info += "每次订单不超过${addColorHTML((pleaseCycleLimit!! / 1000 / 1000).toString())}kg，"
                }
                var goodsOrderPermissions = data.goodsOrderPermissions
                if (goodsOrderPermissions != null) {
                    // Adds one clause per category; a null name shows as empty and a null count as
                    // 0.
                    goodsOrderPermissions.forEach { bean ->
                        info += "订单中${addColorHTML(bean.categoryName ?: "")}法宝最多可以恭请${addColorHTML((bean.pleaseNum ?: 0).toString())}个，"
                    }
                }
                if (!StringUtils.isEmpty(info)) {
                    // Drops the last character, the trailing comma, so the sentence can end with
                    // the full stop that follows.
                    info = info.substring(0, info.lastIndex)

                    var htmlStr : String = "您的恭请限度为：$info。${addColorHTML("请对照恭请限度进行下单，若超过限度则无法成功提交订单。", "#FF0000")}"
                    binding.limitDesc.text = Html.fromHtml(htmlStr)
                    // Disabled so tapping the shown limits does not start another request.
                    binding.limitDesc.isEnabled = false
                    return@Observer
                }
            }
            // Reached when data is null or no clause was built. A 200 with null data means no
            // permission; every other case, including data with no clauses, shows the server
            // message as a failure.
            if (gson?.code == 200 && data == null) {
                binding.limitDesc.text = "您暂无权限，请点击刷新"
            } else {
                binding.limitDesc.text = "${gson?.msg}， 获取权限失败，请点击重试获取"
            }
            // Enabled so a tap on the text retries through onMultiClick.
            binding.limitDesc.isEnabled = true
        })
        // Result of applyCommit: the screen closes only when data is exactly true.
        viewModel.applyLiveData.observe(this, Observer { gson ->
            dialog.cancel()
            var result = gson?.data
            if (result == true) {
                ToastUtil.showShort(mContext, gson?.msg ?: "提交成功")
                finish()
            } else {
                ToastUtil.showShort(mContext, gson?.msg ?: "提交失败..")
            }
        })
        // Does not cancel the dialog; the loading state lives in applyMulLay instead.
        viewModel.applyDetailLiveData.observe(this, Observer { gson ->
            var code = gson?.code
            if (code == 200) {
                binding.applyMulLay.showStatus(EnumStatus.HIDE)
                var data = gson?.data
                if (null != data) {
                    limitGson = gson?.data
                    var realTxt: String = ""
                    var cardTxt: String = ""
                    var applyTxt = ""
                    // cardAuthStatus fills realTxt and identityAuthStatus fills cardTxt; 1, 2 and
                    // 3 map to in progress, not passed and passed, and any other value leaves the
                    // text empty.
                    val cardAuthStatus = gson?.data?.cardAuthStatus
                    cardAuthStatus?.let {
                        when (it) {
                            1 ->
                                realTxt = "认证中"
                            2 -> realTxt =
                                "未通过"
                            3 ->
                                realTxt = "认证通过"
                        }
                    }
                    binding.realIdentifyTxt.text = realTxt

                    val identityAuthStatus = gson?.data?.identityAuthStatus
                    identityAuthStatus?.let {
                        when (it) {
                            1 ->
                                cardTxt = "认证中"
                            2 -> cardTxt =
                                "未通过"
                            3 ->
                                cardTxt = "认证通过"
                        }
                    }
                    binding.catAuthTxt.text = cardTxt

                    val auditStatus = gson?.data?.auditStatus
                    auditStatus?.let {
                        when (it) {
                            0 ->
                                applyTxt = "待审核"
                            1 ->
                                applyTxt = "审核通过"
                            2 -> applyTxt =
                                "驳回"
                        }
                    }
                    // Pending (0) or approved (1) disables the commit button and greys it; a
                    // rejected, unknown or null status enables it.
                    if (auditStatus == 0 || auditStatus == 1) {
                        binding.commitLimitTxt.isEnabled = false
                        binding.commitLimitTxt.setBackgroundResource(R.drawable.shape_order_cc)
                    } else {
                        binding.commitLimitTxt.isEnabled = true
                    }
                    // The button label is replaced only when the audit status was 0, 1 or 2.
                    if ((applyTxt.isNullOrEmpty().not())) {
                        binding.commitLimitTxt.text = applyTxt
                    }
                }
            } else {
                // A non-200 code shows the no-data view with the server message.
                binding.applyMulLay.showCustomView(
                    R.mipmap.common_icon_no_data,
                    gson?.msg ?: "暂无数据.."
                )
            }

        });
        // Shows loading before the request; a 200 response hides it.
        binding.applyMulLay.showStatus(EnumStatus.LOADING)
        viewModel.applyDetail();

        viewModel.goodsUserPermission()
        // Fills circulatePointStatusGson, which the real-name tap needs.
        getStatus()

    }

    override fun initView() {
        super.initView()
        binding.limitAgreeCheckedIm.setOnClickListener(this)
        binding.commitLimitTxt.setOnClickListener(this)
        binding.applyMulLay.setMulRefreshListener(this)
        binding.agreementLimitTxt.setOnClickListener(this)
        binding.realNameLay.setOnClickListener(this)
        binding.cardLay.setOnClickListener(this)
        binding.limitDesc.setOnClickListener(this)


        // When the cached user's status is 1, the explanation, the verification steps and the
        // next-step rows are hidden.
        val status = DLCacheUtil.getCacheBaseUser().circulatePointStatus
        if (status == 1) {
            binding.pleaseLimitExplainLay.visibility = View.GONE
            binding.realStepTxt.visibility = View.GONE
            binding.realNameLay.visibility = View.GONE
            binding.cardLay.visibility = View.GONE
            binding.pleaseNextLay.visibility = View.GONE
        }

    }

    /**
     * Stays null until a response with data arrives; the real-name tap refetches while it is null.
     */
    private var circulatePointStatusGson: CirculatePointStatusGson? = null
    fun getStatus() {
        // Only non-null data replaces the field, so a failed call keeps any earlier value.
        MaRepository.circulatePointStatusRepos(object : DLObserver<CirculatePointStatusGson>() {
            override fun onFinal(response: BaseGson<CirculatePointStatusGson>) {
                super.onFinal(response)
                var pointStatusGson = response.data
                if (pointStatusGson != null) {
                    circulatePointStatusGson = pointStatusGson!!

                }
            }
        })
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // limitDesc is clickable only after a failed or empty permission load. A tap shows the
        // dialog and disables the text until the observer handles the new result.
        if (v == binding.limitDesc) {
            dialog.show()
            binding.limitDesc.isEnabled = false
            viewModel.goodsUserPermission()
        } else if (v == binding.realNameLay) { //实名认证
            AnimationUtil.scaleAnimation(v)
            if (circulatePointStatusGson == null) {
                ToastUtil.showShort(mContext, "正在获取您的实名认证状态")
                getStatus()
                return
            }
            val cardStatus: Int? = circulatePointStatusGson?.cardStatus
            // Status 3 means already verified, so the real-name screen is not opened.
            if (cardStatus == 3) {
                ToastUtil.showShort(mContext, "您已实名认证，如需修改资料，请联系管理员")
                return
            }
            openActivity("/mine/RealNameActivity")
        } else if (v == binding.cardLay) { //卡种认证
            AnimationUtil.scaleAnimation(v)
            openActivity("/mine/UserTypeActivity")
        } else if (v == binding.limitAgreeCheckedIm) {
            // The selection state is kept in the view's isSelected, which the commit check reads.
            binding.limitAgreeCheckedIm.isSelected = binding.limitAgreeCheckedIm.isSelected.not()
            if (binding.limitAgreeCheckedIm.isSelected) {
                binding.limitAgreeCheckedIm.setImageResource(R.mipmap.ma_icon_selected)
            } else {
                binding.limitAgreeCheckedIm.setImageResource(R.mipmap.ma_icon_unselected)
            }
        } else if (v == binding.agreementLimitTxt) {
            ApplyCommitmentActivity()
            // The result comes back through launcher, which sets isRead and ticks the checkbox.
            val intent = Intent(this, ApplyCommitmentActivity::class.java)
            intent.putExtra("apply type", "提交恭请承诺书")
            launcher.launch(intent)
        } else if (v == binding.commitLimitTxt) {
            AnimationUtil.scaleAnimation(v)
            // First gate: without a prior agree result, the agreement screen is reopened by
            // calling this handler with agreementLimitTxt.
            if (isRead.not()) {
                ToastUtil.showShort(mContext, "请仔细阅读并勾选恭请承诺书")
                onMultiClick(binding.agreementLimitTxt)
                return
            }
            // Second gate: the user may have unticked the box after agreeing.
            if (binding.limitAgreeCheckedIm.isSelected.not()) {
                ToastUtil.showShort(mContext, "请仔细阅读并勾选恭请承诺书")
                return
            }

            // The applyLiveData observer cancels this dialog.
            dialog.show()
            viewModel.applyCommit()

        }
    }

    /**
     * Pull-to-refresh reloads only the application detail, not the permission or the point status.
     */
    override fun mulRefresh() {
        super.mulRefresh()
        viewModel.applyDetail()
    }

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the result API requires.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Any other result code, such as returning without agreeing, leaves isRead and the
        // checkbox unchanged.
        if (it.resultCode == ConstantMa.ResultCode.APPLY_LIMIT_AGREE) {
            binding.limitAgreeCheckedIm.isSelected = true
            binding.limitAgreeCheckedIm.setImageResource(R.mipmap.ma_icon_selected)
            isRead = true
        }
    }
}
