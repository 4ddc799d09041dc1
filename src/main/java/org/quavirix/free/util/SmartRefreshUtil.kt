package org.quavirix.free.util

import android.os.Handler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 下拉刷新 上拉加载 通用类
 * >> 数据为空不做处理 输出刷新完成
 * return 新的 pageIndex
 * */
object SmartRefreshUtil {

    /**
     * Returns the page to use next, never below 1.
     */
    fun <T, H : BaseViewHolder> refreshOrLoadData(
        refreshLay: SmartRefreshLayout,
        adapter: BaseQuickAdapter<T, H>,
        beans: List<T>?,
        page: Int,
        pageSize: Int,
        pageTotal: Int,
    ): Int {
        refreshLay.setEnableRefresh(true)
        refreshLay.setEnableLoadMore(true)

        var nextPage = page

        when {
            beans == null -> {
                // A null list counts as no data; the page steps back by one only when
                // refreshLay.isLoading holds.
                if (refreshLay.isLoading) nextPage--
                refreshLay.finishLoadMore()
            }

            else -> {
                adapter.animationEnable = true
                if (page == pageTotal && page != 1) refreshLay.finishLoadMoreWithNoMoreData()
                else refreshLay.finishLoadMore()
                refreshLay.setEnableLoadMore(beans.size >= pageSize || page != 1)

                // Handler() binds to the calling thread's looper. Later pages append their items.
                Handler().postDelayed({
                    when (page) {
                        1 -> adapter.setList(beans)
                        else -> adapter.addData(beans)
                    }
                }, 310)
            }
        }

        refreshLay.finishRefresh()

        return when {
            nextPage > 1 -> nextPage
            else -> 1
        }
    }
}
