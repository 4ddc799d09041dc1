/*
 * Shows a paged two-column grid of goods for one category. newInstance packs the category name and
 * id into arguments, and initView reads them and sets up the list. initData builds GoodsParams and
 * observes viewModel.goodsListData, passing each page to SmartRefreshUtil and caching page 1 per
 * category in dataType. The first request fires the first time the fragment becomes visible with
 * an empty adapter. refreshItemRec, refreshSort and the refresh or load-more callbacks then
 * re-request with a page size of 10.
 */
package org.quavirix.free.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.base.widget.emptyview.EnumStatus
import com.base.widget.emptyview.MulReloadListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.quavirix.free.R
import org.quavirix.free.adapter.GoodsAdapter
import org.quavirix.free.databinding.MaFragmentGoodsListBinding
import org.quavirix.free.json.GoodsType
import org.quavirix.free.net.params.GoodsParams
import org.quavirix.free.ui.GoodsDetailActivity
import org.quavirix.free.ui.base.BaFragment
import org.quavirix.free.util.SmartRefreshUtil
import org.quavirix.free.viewmodel.GoodsListViewModel

//获取商品列表
class GoodsListFragment : BaFragment(), OnRefreshLoadMoreListener, MulReloadListener {
    private lateinit var binding: MaFragmentGoodsListBinding
    private lateinit var goodsParams: GoodsParams
    private lateinit var goodsAdapter: GoodsAdapter
    private lateinit var goodsTypeName: String
    /**
     * Read from arguments in initView, 0 when absent; initData copies it into goodsParams.
     */
    private var goodsTypeId = 0

    //页签显示时在第一次发送请求
    private var tagFirst = true

    private val viewModel: GoodsListViewModel by lazy {
        ViewModelProvider(this).get(GoodsListViewModel::class.java)
    }
    var pleaseSort = 1 //排序参数

    var typeNameStr: String = "全部分类"
    /**
     * Maps a category id string to that category's cached page-1 rows. nowType is the key for the
     * next page-1 result, and "" stands for the category from arguments.
     */
    lateinit var dataType: HashMap<String, List<GoodsType>>
    var nowType = ""//当前分类
    /**
     * The page number returned by SmartRefreshUtil; onLoadMore asks for tagPage + 1.
     */
    private var tagPage: Int = 1
    /**
     * Runs on every non-empty result, before the rows reach the adapter.
     */
    private var sortCallBack: (() -> Unit)? = null

    override fun initData() {
        super.initData()
        goodsParams = GoodsParams()
        goodsParams.categoryId = goodsTypeId
        goodsParams.pleaseSort = pleaseSort
        // The loading dialog is cancelled for every result, including null or empty ones.
        viewModel.goodsListData.observe(this) {
            dialog.cancel()
            var dataList: ArrayList<GoodsType>? = null
            // A null or empty result only stops the refresh and load-more indicators; the adapter
            // keeps its rows.
            if (it == null || it.list.isNullOrEmpty()) {
                binding.goodsListRefresh.finishRefresh()
                binding.goodsListRefresh.finishLoadMore()
            } else {
                dataList = arrayListOf()
                if (it.list != null)
                    for (data in it.list) {
                        // Each item is wrapped as GoodsType with 1 as its first argument.
                        dataList.add(GoodsType(1, data))
                    }
                sortCallBack?.invoke()
                // Only page 1 is cached. For example, after refreshItemRec(5) the first page is
                // stored under "5", while later pages are not.
                if (it.pageNum == 1)
                    dataType[nowType] = dataList
                tagPage = SmartRefreshUtil.refreshOrLoadData(
                    binding.goodsListRefresh,
                    goodsAdapter,
                    dataList,
                    it.pageNum,
                    it.pageSize,
                    it.total
                )
            }
            // The empty-state view appears only when no rows came and tagPage is 1. If tagPage was
            // 3 and an empty result arrives, the status is hidden and the existing rows stay.
            if (tagPage == 1 && (dataList == null || dataList.isEmpty()))
                binding.goodsMulLay.showCustomView(
                    R.mipmap.common_icon_no_data,
                    "哎呀，没有法宝哦~"
                )
            else
                binding.goodsMulLay.showStatus(EnumStatus.HIDE)
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.ma_fragment_goods_list
    }

    override fun initView(view: View) {
        super.initView(view)
        binding = MaFragmentGoodsListBinding.bind(view)
        // Resets all state each time the view is bound, so a recreated view starts from the
        // unfiltered category.
        typeNameStr = "全部分类"
        tagFirst = true
        tagPage = 1
        dataType = hashMapOf()
        nowType = ""
        pleaseSort = 1
        goodsTypeName = arguments?.getString(typeValue) ?: ""
        goodsTypeId = arguments?.getInt(idValue) ?: 0
        // Refresh and load-more both start disabled.
        binding.goodsListRefresh.setEnableRefresh(false)
        binding.goodsListRefresh.setEnableLoadMore(false)
        binding.goodsListRefresh.setOnRefreshLoadMoreListener(this)
        binding.goodsListRefresh.setEnableAutoLoadMore(true)
        binding.goodsListRefresh.setEnableLoadMoreWhenContentNotFull(true)

        binding.goodsMulLay.setMulRefreshListener(this)

        goodsAdapter = GoodsAdapter(arrayListOf())
        binding.goodsListFragmentGoodsRec.layoutManager = GridLayoutManager(context, 2)
        binding.goodsListFragmentGoodsRec.adapter = goodsAdapter


        // Passes the item id under the same "goods id" key that newInstance uses for arguments.
        goodsAdapter.setOnItemClickListener { adapter, _, position ->
            val itemData = adapter.data[position] as GoodsType
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra(idValue, itemData.data.id)
            startActivity(intent)
        }


    }

    /**
     * Reloading from the status view restarts at page 1.
     */
    override fun mulRefresh() {
        viewModel.getGoodsList(1, 10, goodsParams)
    }

    /**
     * For example, tagPage 2 asks for page 3 with 10 rows.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.getGoodsList(tagPage + 1, 10, goodsParams)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getGoodsList(1, 10, goodsParams)

    }

    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        if (isVisible) {
            val data = goodsAdapter.data
            // tagFirst makes this fetch happen once, so later visibility changes never refetch on
            // their own.
            if (data.isNullOrEmpty() && tagFirst) {
                dialog.show()
                viewModel.getGoodsList(1, 10, goodsParams)
                tagFirst = false
            }
        }
    }

    //刷新商品列表
    fun refreshItemRec(typeId: Int) {
        // The new params do not copy the current sort order.
        goodsParams = GoodsParams()
        goodsParams.categoryId = typeId
        tagPage = 1
        nowType = typeId.toString()
        val gt = dataType[typeId.toString()]
        // On a cache miss the list is cleared and page 1 is fetched, then stored under nowType. On
        // a hit the cached rows show with no request, and tagPage stays 1.
        if (gt.isNullOrEmpty()) {
            goodsAdapter.setList(arrayListOf())
            dialog.show()
            viewModel.getGoodsList(1, 10, goodsParams)
        } else {
            binding.goodsMulLay.showStatus(EnumStatus.HIDE)
            goodsAdapter.setList(gt)
            if (gt.size >= 10)
                // A cached page holding at least 10 rows may have a further page, so load-more can
                // ask for page 2.
                binding.goodsListRefresh.setEnableLoadMore(true)
        }

    }

    //刷新排序
    fun refreshSort(sort: Int) {
        // Only the category id carries over into the new params; every other field is reset.
        val categoryId = goodsParams.categoryId
        goodsParams = GoodsParams()
        goodsParams.categoryId = categoryId
        goodsParams.pleaseSort = sort
        // A new sort order starts again from page 1, which replaces the rows shown.
        viewModel.getGoodsList(1, 10, goodsParams)
    }

    fun initSortImg(call: () -> Unit) {
        // Replaces any earlier callback; initData's observer invokes it.
        sortCallBack = call
    }

    companion object {
        private const val typeValue = "goods type"
        private const val idValue = "goods id"

        /**
         * Keys match the ones initView reads, and a missing id reads back as 0.
         */
        fun newInstance(type: String, id: Int): GoodsListFragment {
            val bundle = Bundle()
            bundle.putString(typeValue, type)
            bundle.putInt(idValue, id)
            val fragment = GoodsListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
