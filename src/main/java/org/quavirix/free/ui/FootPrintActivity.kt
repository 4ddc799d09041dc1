/*
 * Shows the user's footprint records as a paged list grouped by day. FootPrintListViewModel
 * delivers pages through footPrintListData, and the observer set up in initData folds each page
 * into GoodsTimeGson day groups before handing them to SmartRefreshUtil. SmartRefreshUtil's return
 * value becomes tagPage, and onLoadMore builds its next request from it. A null page or an empty
 * first page puts up an empty view whose retry reloads page 1. footPrintAdapter must already be
 * created in initView before the first page arrives, because the observer reads it.
 */
package org.quavirix.free.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorrefen.common.util.TimeUtil
import org.quavirix.free.R
import org.quavirix.free.adapter.FootPrintAdapter
import org.quavirix.free.databinding.MaActivityFootPriBinding
import org.quavirix.free.json.FootPrintGson
import org.quavirix.free.json.GoodsTimeGson
import org.quavirix.free.json.GoodsTimeListGson
import org.quavirix.free.ui.base.BaActivity
import org.quavirix.free.util.EmptyViewUtil
import org.quavirix.free.util.SmartRefreshUtil
import org.quavirix.free.viewmodel.FootPrintListViewModel

class FootPrintActivity : BaActivity() , OnRefreshLoadMoreListener {
    private val viewModel: FootPrintListViewModel by lazy { ViewModelProvider(this)[FootPrintListViewModel::class.java] }
    private lateinit var binding : MaActivityFootPriBinding
    private lateinit var footPrintAdapter : FootPrintAdapter
    /**
     * Last page number reported back by SmartRefreshUtil.refreshOrLoadData; load-more asks for the
     * page after it.
     */
    private var tagPage = 1

    private fun setPlaceEmpty(msg : String){
        // The retry action always restarts from page 1, not from tagPage.
        val emptyView = EmptyViewUtil.setEmptyView(this, R.mipmap.common_icon_no_data, msg, { viewModel.footPrintList(1) })
        footPrintAdapter.setEmptyView(emptyView)
    }

    override fun getContentView(): View {
        binding = MaActivityFootPriBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        viewModel.footPrintListData.observe(this , {
            // A null emission counts as a failed request: load-more is closed as unsuccessful, and
            // the error placeholder appears only when nothing is shown yet, so rows already loaded
            // stay visible.
            if (it == null){
                binding.footRefresh.finishLoadMore(false)
                if (footPrintAdapter.data.isNullOrEmpty()){
                    setPlaceEmpty("发生了一点小问题..")
                }
                return@observe
            }

            // An empty page after the first is not caught here and still goes through
            // SmartRefreshUtil.
            if (it.pageNum == 1 && it.list.isNullOrEmpty()){
                setPlaceEmpty("足迹为空...")
                return@observe
            }

            val list: ArrayList<GoodsTimeGson> = arrayListOf()
            var itemList: ArrayList<FootPrintGson> = arrayListOf()

            // group consecutive footprints created on the same day
            it.list.orEmpty().forEach { bean ->
                val data = bean
                // Only neighbouring items are compared, each against the first item of the open
                // group, so days are grouped correctly only if the page arrives ordered by time.
                // createTime is multiplied by 1000 before the day check, so it is treated as
                // seconds. Items on days A, A, B, A give three groups: [A, A], [B], [A].
                if (itemList.size != 0 && !TimeUtil.isSameDay(itemList[0].createTime * 1000, data.createTime * 1000)) {
                    list.add(
                        GoodsTimeGson(
                            itemList[0].createTime,
                            itemList
                        )
                    )
                    itemList = arrayListOf()
                }
                itemList.add(data)
            }
            // Flushes the last open group, which the loop itself never closes.
            if (itemList.size > 0) {
                list.add(
                    GoodsTimeGson(
                        itemList[0].createTime,
                        itemList
                    )
                )
            }

            tagPage = SmartRefreshUtil.refreshOrLoadData(binding.footRefresh,footPrintAdapter ,list , it.pageNum, it.pageSize, it.total)
        })
        viewModel.footPrintList(1)
    }

    override fun initView() {
        super.initView()
        binding.footRec.layoutManager = LinearLayoutManager(this)
        footPrintAdapter = FootPrintAdapter(arrayListOf())
        binding.footRec.adapter = footPrintAdapter

        binding.footRefresh.setEnableRefresh(false)//是否启用下拉刷新
        binding.footRefresh.setEnableLoadMore(false)//是否启用上拉加载功能
        // Both gestures start disabled above, yet the listener is still registered so that any
        // refresh or load-more the layout performs reaches onRefresh and onLoadMore.
        binding.footRefresh.setOnRefreshLoadMoreListener(this)//设置 加载更多 / 下拉刷新 监听
        binding.footRefresh.setEnableAutoLoadMore(true)//是否启用列表惯性滑动到底部时自动加载更多
        binding.footRefresh.setEnableLoadMoreWhenContentNotFull(true)//是否在列表不满一页时候开启上拉加载功能
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.footPrintList(tagPage+1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.footPrintList(1)
    }
}
