/*
 * Shows the given categories as a horizontal RecyclerView inside a partial-shadow popup. Views and
 * the adapter are built in onCreate after the base setup, and item clicks go to a callback the
 * caller sets with setOnItemCallBack.
 */
package org.quavirix.free.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.impl.PartShadowPopupView
import org.quavirix.free.R
import org.quavirix.free.adapter.BookTypeAdapter
import org.quavirix.free.json.CategorySelectGson

class ClassificationPopup(mContext: Context, val list: List<CategorySelectGson>) :
    PartShadowPopupView(mContext) {

    private lateinit var rec: RecyclerView
    private lateinit var boodTypeAdapter: BookTypeAdapter
    /**
     * Null until setOnItemCallBack is called; clicks before that are ignored.
     */
    private var onItemCallback: ((BookTypeAdapter, View, Int)->Unit)?=null
    private fun initData() {
        rec = findViewById(R.id.rec_classification)
        rec.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        boodTypeAdapter = BookTypeAdapter(list.toMutableList())
        rec.adapter = boodTypeAdapter
        // Hands the callback this popup's own adapter instead of the listener's adapter argument,
        // along with the clicked view and position.
        boodTypeAdapter.setOnItemClickListener { adapter, view, position ->
            onItemCallback?.invoke(boodTypeAdapter,view,position)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.ma_popup_classification
    }

    override fun onCreate() {
        super.onCreate()
        initData()
    }
    fun setOnItemCallBack(call: (BookTypeAdapter, View, Int)->Unit){
        this.onItemCallback = call
    }


}
