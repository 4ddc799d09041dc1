/*
 * Shows a paged list of goods subjects and lets the user pick one row, a count and a delivery
 * address, then submits a subscription. The list comes from GoodsSubViewModel.getSubList into
 * listLiveData, and SmartRefreshUtil turns each page into the next tagPage value. Count options
 * come from a dictionary request through dictViewModel and are cached in counts. commit checks the
 * selected row, tagCount and tagAdsBean in turn before it calls addSubscribe, and a true result
 * finishes the screen with ADD_SUBSCRIBE_CODE.
 */
package org.quavirix.free.ui.order

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import org.quavirix.free.ConstantMa
import org.quavirix.free.ParamsEnum
import org.quavirix.free.R
import org.quavirix.free.adapter.SubscribeAdapter
import org.quavirix.free.databinding.MaActivitySubListBinding
import org.quavirix.free.json.AddressBean
import org.quavirix.free.json.GoodsSubGson
import org.quavirix.free.net.params.SubscribeParams
import org.quavirix.free.ui.AdsActivity
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.util.AdsUtil
import org.quavirix.free.util.EmptyViewUtil
import org.quavirix.free.util.SmartRefreshUtil
import org.quavirix.free.viewmodel.DictDetailViewModel
import org.quavirix.free.viewmodel.GoodsSubViewModel

/**
 * 商品订阅, 设置数量, 生成订单
 */
class GoodsSubListActivity : BaActivity(), OnRefreshLoadMoreListener {
    private lateinit var binding: MaActivitySubListBinding
    /**
     * Labels for the count choices, filled from the dictionary response. An empty list means they
     * are not loaded yet, so getCount fetches them.
     */
    private lateinit var counts: MutableList<String>
    private val viewModel by lazy { ViewModelProvider(this)[GoodsSubViewModel::class.java] }
    private val dictViewModel by lazy { ViewModelProvider(this)[DictDetailViewModel::class.java] }

    private lateinit var mAdapter: SubscribeAdapter
    /**
     * Last page number returned by SmartRefreshUtil. onLoadMore asks for tagPage + 1.
     */
    private var tagPage = 1
    /**
     * Raw count option without the "份" suffix. While it is empty, commit refuses to submit.
     */
    private var tagCount = ""
    /**
     * Stays null until an address arrives through the starting intent or the launcher result.
     */
    private var tagAdsBean: AddressBean? = null

    /**
     * countTxt is disabled while the dictionary loads, so repeated taps cannot send duplicate
     * requests. The baseLiveData observer enables it again and opens the popup.
     */
    private fun getCount() {
        if (counts.size == 0) {
            binding.countTxt.isEnabled = false
            dialog.show()
            dictViewModel.seriesSearchList(ParamsEnum.DictReason.SUBCOUNT.dictCode)
        } else {
            show()
        }
    }

    /**
     * 提交订阅
     */
    private fun commit() {
        // getSelected returns -1 while no row has been tapped.
        if (mAdapter.getSelected() == -1) {
            ToastUtil.showShort(mContext, "请选择订阅列表")
            return
        }
        if (tagCount.isEmpty()) {
            ToastUtil.showShort(mContext, "请选择订阅数量")
            return
        }
        // With no address, this opens the address screen instead of submitting. The launcher only
        // stores the returned address, so the user must tap submit again.
        if (tagAdsBean == null) {
            launcher.launch(Intent(this, AdsActivity()::class.java).apply {
                putExtra("address tag", 1)
            })
            return
        }
        val params = SubscribeParams()
        params.goodsSubjectId = mAdapter.data[mAdapter.getSelected()].id
        params.subjectCount = tagCount
        params.addrId = tagAdsBean!!.id
        // Null parts become empty strings. For example, areaName "A" with a null addr gives "A".
        params.receiverAddr = (tagAdsBean!!.areaName ?: "") + (tagAdsBean!!.addr ?: "")
        params.receiverMan = tagAdsBean!!.name
        params.receiverTel = tagAdsBean!!.tel
        params.provinceCityArea = AdsUtil(mContext).init(tagAdsBean!!.areaId)
        // The dialog is cancelled in the addSubLiveData observer.
        dialog.show()
        viewModel.addSubscribe(params)
    }

    @SuppressLint("SetTextI18n")
    private fun show() {
        XPopup.Builder(this)
            .asBottomList("", counts.toTypedArray()) { i, s ->
                binding.countTxt.text = "$s" + "份"
                // The label shows "份" after the option, while tagCount keeps the bare value from
                // counts.
                tagCount = counts[i]
            }
            .show()
    }

    override fun getContentView(): View {
        binding = MaActivitySubListBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * The launcher is registered as a field initializer because registerForActivityResult must be
     * called before the activity is started. Only ADD_ADS_CODE with a non-null "order ads" extra
     * replaces the address. Any other result leaves the address unchanged.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val code = it.resultCode
        val intent: Intent? = it.data
        if (code == ConstantMa.ResultCode.ADD_ADS_CODE && intent != null) {
            val data = intent.getSerializableExtra("order ads")
            if (data != null) {
                tagAdsBean = data as AddressBean
            }
        }
    }

    override fun initData() {
        super.initData()
        // A preselected address may arrive under the "address tag" key.
        val bean = intent.extras?.getSerializable("address tag") as AddressBean?
        if (bean != null) {
            tagAdsBean = bean
        }

        viewModel.listLiveData.observe(this) {
            val data = it?.data as GoodsSubGson?
            if (tagPage == 1 && (data?.list.isNullOrEmpty())) {
                if (mAdapter.data.size == 0) {
                    mAdapter.setEmptyView(
                        EmptyViewUtil.setEmptyView(
                            this, R.mipmap.common_icon_no_data, it?.msg ?: "数据为空.."
                        ) {
                            viewModel.getSubList(1)
                        })
                }
            }
            data?.run {
                tagPage = SmartRefreshUtil.refreshOrLoadData(
                    binding.subRefresh, mAdapter, list, pageNum, pageSize, total
                )
            }
            // A null response ends load-more as failed, so the footer does not keep loading.
            if (data == null) binding.subRefresh.finishLoadMore(false)
        }
        viewModel.getSubList(tagPage)

        dictViewModel.baseLiveData.observe(this) {
            dialog.cancel()
            binding.countTxt.isEnabled = true
            // If the response is null or empty, counts keeps its old contents, and show() still
            // opens the popup with whatever counts holds.
            if (it != null && it.isNotEmpty()) {
                counts.clear()
                it.forEach { bean -> counts.add(bean.dictName) }
            } else {
                ToastUtil.showShort(mContext, "获取份数失败..")
            }
            show()
        }

        viewModel.addSubLiveData.observe(this) {
            dialog.cancel()

            // Only a non-null true result counts as success. Null or false shows the message or
            // "订阅失败..".
            val data = it?.data as Boolean?
            if (data != null && data) {
                ToastUtil.showShort(mContext, it.msg ?: "订阅成功..")
                this.setResult(ConstantMa.ResultCode.ADD_SUBSCRIBE_CODE)
                finish()
            } else {
                ToastUtil.showShort(mContext, it?.msg ?: "订阅失败..")
            }
        }
    }

    override fun initView() {
        super.initView()
        counts = ArrayList()

        // Pull-to-refresh and load-more both start disabled here.
        binding.subRefresh.setEnableRefresh(false)
        binding.subRefresh.setEnableLoadMore(false)
        binding.subRefresh.setOnRefreshLoadMoreListener(this)
        binding.subRefresh.setEnableAutoLoadMore(true)
        binding.subRefresh.setEnableLoadMoreWhenContentNotFull(true)
        binding.subRec.layoutManager = LinearLayoutManager(this)
        mAdapter = SubscribeAdapter(arrayListOf())
        binding.subRec.adapter = mAdapter
        // The tapped position becomes the selection that commit reads.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.setSelected(position)
        }
        binding.countTxt.setOnClickListener(this)
        binding.subTxt.setOnClickListener(this)
        dialog.setCancelable(true)
    }

    /**
     * Requests the page after the last one recorded in tagPage.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.getSubList(tagPage + 1)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        if (v == binding.countTxt) {
            getCount()
            return
        }

        if (v == binding.subTxt) {
            AnimationUtil.scaleAnimation(v)
            commit()
            return
        }
    }

    /**
     * Reloads from page 1. The new page number is set when listLiveData delivers the result.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getSubList(1)
    }
}
