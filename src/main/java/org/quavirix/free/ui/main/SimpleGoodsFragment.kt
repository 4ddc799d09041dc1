/*
 * Shows one goods category as a two-column paged grid and lets the user add an item to the cart
 * through a bottom popup. List pages come from GoodsListViewModel and are passed to
 * SmartRefreshUtil, which fills the adapter and returns the page now shown. Tapping an item
 * fetches its detail once through GoodsDetailViewModel and builds a GoodsBottomPopup, which is
 * cached per goods id. The popup's submit runs intentCart and then addCartReport. initData relies
 * on initView having already set binding and goodsTypeId.
 */
package org.quavirix.free.ui.main

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.base.network.BaseGson
import com.base.util.ToastUtil
import com.base.widget.emptyview.EnumStatus
import com.base.widget.emptyview.MulReloadListener
import com.lxj.xpopup.core.BasePopupView
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.json.DictBean

import org.quavirix.free.R
import org.quavirix.free.adapter.SimpleGoodsAdapter
import org.quavirix.free.json.GoodsGson
import org.quavirix.free.listener.OnCheckDictViewCallback
import org.quavirix.free.net.MaRepository
import org.quavirix.free.net.params.AddGoodsCartParams
import org.quavirix.free.net.params.GoodsParams
import org.quavirix.free.ui.base.BaFragment
import org.quavirix.free.util.SmartRefreshUtil
import org.quavirix.free.viewmodel.GoodsDetailViewModel
import org.quavirix.free.viewmodel.GoodsListViewModel
import org.quavirix.free.widget.GoodsBottomPopup

class SimpleGoodsFragment : BaFragment(), OnRefreshLoadMoreListener,
    MulReloadListener, OnCheckDictViewCallback {
    private val viewModel: GoodsListViewModel by lazy {
        ViewModelProvider(this).get(GoodsListViewModel::class.java)
    }
    private val detailViewModel: GoodsDetailViewModel by lazy {
        ViewModelProvider(this).get(GoodsDetailViewModel::class.java)
    }
    /**
     * Category id read from the arguments in initView and copied into goodsParams.categoryId in
     * initData.
     */
    private var goodsTypeId: Int = 0
    private lateinit var goodsParams: GoodsParams

    /**
     * Written only when page 1 arrives, keyed by nowType; this code never reads it back.
     */
    lateinit var dataType: HashMap<String, List<GoodsGson>>

    /**
     * Last page number returned by SmartRefreshUtil; onLoadMore requests tagPage + 1.
     */
    private var tagPage = 1

    /**
     * Makes the automatic load on first visibility happen only once per initData.
     */
    private var tagFirst = true

    var nowType = ""

    private lateinit var goodsAdapter: SimpleGoodsAdapter

    /**
     * False while a detail request is pending, so further item taps are ignored until the detail
     * observer answers.
     */
    private var tagDetail = true
    /**
     * Id of the last tapped item; it is the key into popHashMap and the item intentCart submits.
     */
    private var goodsId = -1

    private var goodsGson: GoodsGson? = null
    /**
     * Blocks a second cart request while one is pending; both callbacks set it back to true.
     */
    private var tagAddGoods = true

    private lateinit var binding: org.quavirix.free.databinding.MaFragmentSimpleGoodsBinding

    /**
     * One popup per goods id. Because isDestroyOnDismiss(false) is set, reopening a popup keeps
     * its earlier selection and skips the detail fetch.
     */
    private lateinit var popHashMap: HashMap<Int, GoodsBottomPopup>

    /**
     * 添加到购物车
     */
    private fun addCartReport(params: AddGoodsCartParams) {
        // A request is already in flight, so this call is dropped.
        if (tagAddGoods.not()) return

        tagAddGoods = false
        MaRepository.addGoodsRepos(params, object : DLObserver<Boolean>() {
            override fun onFailure(e: Throwable?, response: BaseGson<Boolean>) {
                super.onFailure(e, response)
                tagAddGoods = true
                // Code -1 shows the server's own message; any other failure shows a generic toast.
                if (response.code == -1) {
                    context?.let { ToastUtil.showShort(it, response.msg) }
                } else {
                    context?.let { ToastUtil.showShort(it, "添加至购物车失败") }
                }
            }

            override fun onSuccess(result: Boolean?, response: BaseGson<Boolean>) {
                super.onSuccess(result, response)
                tagAddGoods = true
                context?.let { ToastUtil.showShort(it, "添加至购物车成功") }
                // Refreshes the host's cart list; the cast requires the host activity to be
                // MaMainSimpleActivity.
                if (null != activity)
                    (activity as MaMainSimpleActivity).viewModel.getCartGoodsList(1, 1)
            }
        })
    }

    /**
     * 将弹窗中选中的规格和数量提交到购物车
     */
    private fun intentCart() {
        // No popup for this id means nothing could have been selected.
        if (popHashMap[goodsId] == null) return

        val params = AddGoodsCartParams()
        params.goodsId = goodsId
        params.attrDetail = popHashMap[goodsId]!!.getSelected()
        params.pleaseNum = popHashMap[goodsId]!!.getNum()
        params.isBox = if (popHashMap[goodsId]!!.radioIsCheck) 1 else 0

        // An empty spec selection stops here with a prompt.
        if (params.attrDetail.isNullOrEmpty()) {
            ToastUtil.showShort(requireContext(), getString(R.string.str_select_type))
            return
        }

        // A null quantity passes through; only an explicit 0 is rejected as out of stock.
        if (params.pleaseNum != null && params.pleaseNum == 0) {
            ToastUtil.showShort(requireContext(), R.string.str_stock_null)
            return
        }

        if (popHashMap[goodsId]!!.isShow) popHashMap[goodsId]!!.dismiss()
        addCartReport(params)

    }

    /**
     * 展示货物属性
     */
    private fun showBottomPopup() {
        // goodsGson is set only by the detail observer before it calls this method.
        if (goodsGson == null) {
            ToastUtil.showShort(requireContext(), "尚未获取到法宝信息")
            return
        }

        val popupButtom = popHashMap[goodsId]
        // A popup is built only the first time an id is shown; later calls just show the cached
        // one.
        if (popupButtom == null) {
            val popup = XPopup.Builder(requireContext()).isDestroyOnDismiss(false).setPopupCallback(object : SimpleCallback() {
                override fun beforeShow(popupView: BasePopupView) {
                    super.beforeShow(popupView)
                }
            }).asCustom(GoodsBottomPopup(requireContext(), goodsGson!!, this, false)) as GoodsBottomPopup
            popup.submitListener {
                intentCart()
            }
            popHashMap[goodsId] = popup
        }
        popHashMap[goodsId]?.show()
    }

    companion object {
        /**
         * Bundle key shared by newInstance and initView.
         */
        private const val idValue = "goods id"

        fun newInstance(id: Int): SimpleGoodsFragment {
            val simpleGoodsFragment = SimpleGoodsFragment()
            val bundle = Bundle()
            bundle.putInt(idValue, id)
            simpleGoodsFragment.arguments = bundle
            return simpleGoodsFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ma_fragment_simple_goods
    }

    override fun initData() {
        super.initData()
        tagFirst = true
        tagPage = 1
        dataType = HashMap()
        popHashMap = HashMap()
        goodsAdapter = SimpleGoodsAdapter(ArrayList())
        binding.simpleGoodsRec.layoutManager = GridLayoutManager(context, 2)
        binding.simpleGoodsRec.adapter = goodsAdapter
        goodsParams = GoodsParams()
        goodsParams.categoryId = goodsTypeId
        // Handles every list page, whether it is page 1 from refresh or retry, or a later page
        // from load-more.
        viewModel.goodsListData.observe(this, { it ->
            dialog.cancel()
            if (!it?.list.isNullOrEmpty()) {
                if (it.pageNum == 1) {
                    dataType[nowType] = it.list!!
                }
                // Page data and paging totals go to SmartRefreshUtil, whose returned page number
                // becomes tagPage.
                tagPage = SmartRefreshUtil.refreshOrLoadData(
                    binding.simpleGoodsRefresh,
                    goodsAdapter,
                    it.list!!,
                    it.pageNum,
                    it.pageSize,
                    it.total
                )
            } else {
                // An empty or null result only stops the refresh and load-more indicators.
                binding.simpleGoodsRefresh.finishRefresh()
                binding.simpleGoodsRefresh.finishLoadMore()
            }

            // The empty view shows only when nothing is loaded. For example, an empty first load
            // shows it, but an empty load-more after page 1 (tagPage 2) hides the status instead.
            if (tagPage == 1 && it?.list.isNullOrEmpty()) {
                binding.simpleGoodsMulLay.showCustomView(
                    R.mipmap.common_icon_no_data,
                    "哎呀，没有法宝哦~"
                )
            } else {
                binding.simpleGoodsMulLay.showStatus(EnumStatus.HIDE)
            }
        })

        detailViewModel.goodsDetailData.observe(this, { it ->
            dialog.cancel()
            // Reset even on failure so items can be tapped again.
            tagDetail = true
            if (it?.data == null) {
                ToastUtil.showShort(requireContext(), "详情获取失败")
                return@observe
            }
            goodsGson = it.data
            showBottomPopup()
        })

        goodsAdapter.setOnItemClickListener { adapter, _, position ->
            if (!tagDetail) return@setOnItemClickListener
            goodsId = (goodsAdapter.data[position] as GoodsGson).id
            // The network is used only for ids without a cached popup; taps are ignored while
            // tagDetail is false.
            if (popHashMap[goodsId] == null) {
                dialog.show()
                detailViewModel.getGoodsInfo(goodsId)
                tagDetail = false
            } else {
                showBottomPopup()
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        binding = org.quavirix.free.databinding.MaFragmentSimpleGoodsBinding.bind(view)

        // Pull-to-refresh and load-more both start disabled; SmartRefreshUtil receives the layout
        // on each page.
        binding.simpleGoodsRefresh.setEnableRefresh(false)
        binding.simpleGoodsRefresh.setEnableLoadMore(false)
        binding.simpleGoodsRefresh.setOnRefreshLoadMoreListener(this)
        binding.simpleGoodsRefresh.setEnableAutoLoadMore(true)
        binding.simpleGoodsRefresh.setEnableLoadMoreWhenContentNotFull(true)

        binding.simpleGoodsMulLay.setMulRefreshListener(this)

        // Falls back to 0 when there are no arguments.
        goodsTypeId = arguments?.getInt(idValue) ?: 0
    }

    /**
     * Retry from the empty view reloads page 1 with the page size of 10 used by every request
     * here.
     */
    override fun mulRefresh() {
        viewModel.getGoodsList(
            1, 10, goodsParams
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.getGoodsList(
            tagPage + 1,
            10, goodsParams
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getGoodsList(1, 10, goodsParams)
    }

    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        if (isVisible) {
            // Loads page 1 only when the fragment first becomes visible with an empty adapter.
            if (goodsAdapter.data.isNullOrEmpty() && tagFirst) {
                dialog.show()
                viewModel.getGoodsList(1, 10, goodsParams)
                tagFirst = false
            }
        }
    }

    override fun onItemClick(code: String, dictBean: DictBean?) {
    }


}
