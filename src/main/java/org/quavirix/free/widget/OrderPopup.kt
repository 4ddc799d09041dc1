/*
 * An attached popup of a fixed 128 by 210 dp that holds a vertical list of five icon-and-label
 * entries. The list and its adapter are built once, by whichever of onCreate or setOnClickListener
 * runs first. After that, setOnClickListener replaces the adapter's item click handler.
 */
package org.quavirix.free.widget

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.util.DisplayUtil
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.AttachPopupView

import org.quavirix.free.R
import org.quavirix.free.adapter.PopupTyAdapter

class OrderPopup(context: Context) : AttachPopupView(context) {

    private lateinit var mAdapter: PopupTyAdapter
    private lateinit var rec : RecyclerView

    private fun initAdapter() {
        // The isInitialized guard keeps a second call from rebuilding the list and discarding a
        // listener that is already set.
        if (!this::mAdapter.isInitialized){
            rec = findViewById(R.id.pop_ty_rec)
            rec.layoutManager = LinearLayoutManager(context)
            val list = mutableListOf<PopupTyAdapter.PopupTyBean>()
            list.add(PopupTyAdapter.PopupTyBean(R.mipmap.ma_icon_collect, "法宝收藏"))
            list.add(PopupTyAdapter.PopupTyBean(R.mipmap.ma_icon_history, "我的足迹"))
            list.add(PopupTyAdapter.PopupTyBean(R.mipmap.ma_icon_address, "地址列表"))
            list.add(PopupTyAdapter.PopupTyBean(R.mipmap.ma_icon_flowpoint, "流通点"))
            list.add(PopupTyAdapter.PopupTyBean(R.mipmap.ma_icon_sub, "订阅"))
            mAdapter = PopupTyAdapter(list)
            rec.adapter = mAdapter
            // Placeholder handler: taps do nothing until setOnClickListener replaces it.
            mAdapter.setOnItemClickListener { _, _, _ ->
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.ma_popup_or_list
    }

    /**
     * The size in dp is converted to pixels for the current screen density.
     */
    override fun getPopupHeight(): Int {
        return DisplayUtil.dp2px(210F)
    }

    override fun getPopupWidth(): Int {
        return DisplayUtil.dp2px(128F)
    }

    override fun onCreate() {
        super.onCreate()
        initAdapter()
    }

    fun setOnClickListener(listener: OnItemClickListener){
        initAdapter()
        mAdapter.setOnItemClickListener(listener)
    }
}
