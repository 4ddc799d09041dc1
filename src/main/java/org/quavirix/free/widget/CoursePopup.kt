/*
 * Bottom popup listing DictBean entries in a vertical RecyclerView through a CourseAdapter.
 * onCreate builds the adapter with an empty list, and the two public methods then swap its data
 * and set its item-click listener.
 */
package org.quavirix.free.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.BottomPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.lorrefen.common.net.json.DictBean
import org.quavirix.free.R
import org.quavirix.free.adapter.CourseAdapter

/**
 * 课程弹出框
 */
class CoursePopup(context: Context) : BottomPopupView(context) {
    private var myRefresh: ((RefreshLayout)->Unit)? = null
    private var myLoadMore: ((RefreshLayout)->Unit)? = null

    lateinit var rec: RecyclerView
    lateinit var popRefresh: SmartRefreshLayout
    lateinit var mAdapter: CourseAdapter
    override fun getImplLayoutId(): Int {
        return R.layout.ma_popup_course
    }

    /**
     * mAdapter is created here, so setAdapterData or setOnClickListener called before onCreate
     * would throw UninitializedPropertyAccessException.
     */
    override fun onCreate() {
        super.onCreate()
        mAdapter = CourseAdapter(ArrayList())
        rec = findViewById(R.id.pop_rec)
        rec.layoutManager = LinearLayoutManager(context)
        rec.adapter = mAdapter
    }

    /**
     * Replaces the whole adapter list with the given entries instead of appending to it.
     */
    fun setAdapterData(list: List<DictBean>) {
        mAdapter.setList(list)
    }

    fun setOnClickListener(listener: OnItemClickListener) {
        mAdapter.setOnItemClickListener(listener)
    }

}
