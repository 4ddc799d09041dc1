/*
 * Shows goods type tabs. Each bound row is reset to a 14sp title with its underline hidden, and a
 * tap enlarges the title and shows the underline. No selection is stored, so an earlier tapped row
 * keeps its look until it is rebound.
 */
package org.quavirix.free.adapter

import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.quavirix.free.R

class TypeAdapter(list : MutableList<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.ma_item_goods_type,list) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_title,item)
        // A rebound row starts unselected: its recycled view may still carry an earlier click.
        holder.getView<TextView>(R.id.tv_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,14F)
        holder.getView<View>(R.id.view_line).visibility = View.GONE
        holder.getView<RelativeLayout>(R.id.rl_type).setOnClickListener {
            // 16sp is converted to pixels and then applied in pixel units. This gives the same
            // size as setting 16sp directly.
            holder.getView<TextView>(R.id.tv_title).setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeUtils.sp2px(16F).toFloat())
            holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
        }


    }
}
