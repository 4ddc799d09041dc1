/*
 * Shows one goods subscription with its receiver address, and lets the user cancel or renew it or
 * change the address. initData registers observers on GoodsSubViewModel's detail and reset
 * LiveData and then asks for the detail. Each successful detail fills the views and caches
 * tagDetail and tagAdsBean. The commit button and the address picker result both go through
 * resetSubscribe, so one observer handles both replies. tagCanCel must be set before each toggle
 * request so that observer knows whether to hide the detail.
 */
package org.quavirix.free.ui.order

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.base.util.ToastUtil
import com.base.widget.emptyview.EnumStatus
import com.lorrefen.common.util.glide.MaGlideUtil
import org.quavirix.free.ConstantMa
import org.quavirix.free.ParamsEnum
import org.quavirix.free.R
import org.quavirix.free.databinding.MaActivityGoodsSubBinding
import org.quavirix.free.json.AddressBean
import org.quavirix.free.json.SubscribeDetailGson
import org.quavirix.free.ui.AdsActivity
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.viewmodel.GoodsSubViewModel

/**
 *商品订阅
 */
class SubscribeDetailActivity : BaActivity() {
    /**
     * Created lazily, so ViewModelProvider runs on first use in initData, not at construction.
     */
    private val viewModel: GoodsSubViewModel by lazy {
        ViewModelProvider(this).get(GoodsSubViewModel::class.java)
    }

    /**
     * Receiver address shown on screen. It is rebuilt from each detail or replaced by a picked
     * address, then passed on to GoodsSubListActivity.
     */
    private var tagAdsBean: AddressBean? = null
    /**
     * Last detail from a code-200 reply. It stays null until one arrives, which blocks the commit
     * and address sync paths.
     */
    private var tagDetail: SubscribeDetailGson? = null

    private lateinit var binding: MaActivityGoodsSubBinding
    override fun getContentView(): View {
        binding = MaActivityGoodsSubBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Starts in loading state with the add-address prompt showing and the detail hidden until the
     * first reply.
     */
    override fun initView() {
        super.initView()
        binding.subAdsExistLay.visibility = View.GONE
        binding.subAddAdsTxt.visibility = View.VISIBLE
        binding.detailFraLay.visibility = View.GONE
        binding.subMulLay.showStatus(EnumStatus.LOADING)
        binding.subMulLay.setMulRefreshListener(this)

        binding.subLay.setOnClickListener(this)
        binding.subTxt.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        viewModel.detailLiveData.observe(this) {
            // Only code 200 counts as success. A null reply or any other code shows the no-data
            // view with the server message or a default text.
            if (it != null && it.code == 200) {
                tagDetail = it.data
                binding.subMulLay.showStatus(EnumStatus.HIDE)
                if (it.data != null) {
                    // A missing auditStatus is looked up as -1.
                    binding.detailStatusTxt.text = ParamsEnum.SubscribeStatus.getStatus(
                        it.data?.auditStatus ?: -1
                    ).toString()
                    binding.emptyLay.visibility = View.GONE
                    binding.subAdsExistLay.visibility = View.VISIBLE
                    binding.subAddAdsTxt.visibility = View.GONE

                    binding.detailFraLay.visibility = View.VISIBLE
                    MaGlideUtil.glide(
                        mContext,
                        binding.coverIm,
                        R.mipmap.ma_icon_place_holder,
                        it.data?.goodsImgs
                    )
                    binding.subTitle.text = it.data?.goodsName ?: "暂无名称"
                    binding.subContent.text = it.data?.goodsDesc ?: "暂无描述"
                    // The count is only written when non-empty, so "3" becomes "3份" and an empty
                    // value leaves the old text.
                    if (!TextUtils.isEmpty(it.data?.subjectCount)) binding.subNum.text =
                        it.data?.subjectCount + "份"
                    // delFlag 0 offers cancel and any other value offers subscribe. Null hides the
                    // button.
                    if (it.data?.delFlag != null) {
                        binding.subCommit.visibility = View.VISIBLE
                        binding.subCommit.text = if (it.data?.delFlag == 0) "取消订阅" else "订阅"
                    } else binding.subCommit.visibility = View.GONE
                    binding.subNameTxt.text = it.data?.receiverMan ?: ""
                    binding.subPhoneTxt.text = it.data?.receiverTel ?: ""
                    binding.subAdsTxt.text = it.data?.receiverAddr ?: ""

                    // Built from the receiver fields only, so areaName stays unset on this path.
                    tagAdsBean = AddressBean()
                    tagAdsBean?.name = it.data?.receiverMan ?: ""
                    tagAdsBean?.tel = it.data?.receiverTel ?: ""
                    tagAdsBean?.addr = it.data?.receiverAddr ?: ""
                } else {
                    binding.emptyLay.visibility = View.VISIBLE
                }
            } else binding.subMulLay.showCustomView(
                R.mipmap.common_icon_no_data, it?.msg ?: "数据为空.."
            )
        }

        viewModel.resetLiveData.observe(this) {
            // Cancelled on every reply, including address updates that never showed the dialog.
            dialog.cancel()
            ToastUtil.showShort(mContext, it?.msg)
            if (it?.data != null) {
                // The detail is hidden only when the server returned true and the last toggle sent
                // was a cancel.
                if (it.data == true && tagCanCel) {
                    binding.detailFraLay.visibility = View.GONE
                    binding.emptyLay.visibility = View.VISIBLE
                }
            }
        }

        binding.subCommit.setOnClickListener {
            val gson = SubscribeDetailGson()
            // Nothing is sent if tapped while no detail is loaded, because tagDetail is null then.
            gson.id = (tagDetail ?: return@setOnClickListener).id
            // Flips the stored flag: 0 sends 1 (cancel), anything else sends 0 (subscribe).
            // tagCanCel is true only for the cancel case.
            gson.delFlag = if (tagDetail?.delFlag == 0) 1 else 0
            tagCanCel = gson.delFlag == 1
            dialog.show()
            viewModel.resetSubscribe(gson)
        }
        viewModel.getSubDetail()
    }

    /**
     * Written by the commit button and read by the resetLiveData observer.
     */
    private var tagCanCel = false
    /**
     * Registered in a property initializer, so it runs at construction, before the activity
     * starts, as the Activity Result API requires.
     */
    @SuppressLint("SetTextI18n")
    private val adsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val resultCode = result.resultCode
        val data = result.data
        // Only ADD_ADS_CODE with a non-null result intent is handled. The address comes from the
        // "order ads" extra.
        if (resultCode == ConstantMa.ResultCode.ADD_ADS_CODE && data != null) {
            val adsBean: AddressBean? =
                data.getSerializableExtra("order ads") as AddressBean?
            if (adsBean != null) {
                binding.subAddAdsTxt.visibility = View.GONE
                binding.subAdsExistLay.visibility = View.VISIBLE
                tagAdsBean = adsBean
                binding.subNameTxt.text = tagAdsBean?.name
                binding.subPhoneTxt.text = tagAdsBean?.tel
                // Area name and address are joined with nulls as empty, so area "X" and addr "Y"
                // give "XY".
                binding.subAdsTxt.text =
                    (if (tagAdsBean?.areaName == null) "" else tagAdsBean?.areaName) + "" +
                            if (tagAdsBean?.addr == null) "" else tagAdsBean?.addr
                // The server is only updated once a detail exists. The request keeps the detail's
                // id and addrId and sends the joined display text as receiverAddr, with no
                // delFlag.
                if (tagDetail != null) {
                    val gson = SubscribeDetailGson()
                    gson.id = tagDetail!!.id
                    gson.addrId = tagDetail!!.addrId
                    gson.receiverTel = tagAdsBean?.tel
                    gson.receiverMan = tagAdsBean?.name
                    gson.receiverAddr = binding.subAdsTxt.text.toString()
                    viewModel.resetSubscribe(gson)
                }
            }
        }
    }

    private val addLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val resultCode = result.resultCode
        // Any other result code leaves the screen as it is.
        if (resultCode == ConstantMa.ResultCode.ADD_SUBSCRIBE_CODE) {
            viewModel.getSubDetail()
        }
    }


    /**
     * Retry from the status layout repeats the detail request.
     */
    override fun mulRefresh() {
        super.mulRefresh()
        viewModel.getSubDetail()
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v) {
            binding.subLay -> {
                val intent = Intent(mContext, AdsActivity::class.java)
                intent.putExtra("address tag", 1)
                adsLauncher.launch(intent)
            }
            binding.subTxt -> {
                val bundle = Bundle()
                // Without a known address, GoodsSubListActivity gets an empty bundle.
                if (tagAdsBean != null)
                    bundle.putSerializable("address tag", tagAdsBean)
                val intent = Intent(mContext, GoodsSubListActivity::class.java)
                intent.putExtras(bundle)
                addLauncher.launch(intent)
            }
        }
    }
}
