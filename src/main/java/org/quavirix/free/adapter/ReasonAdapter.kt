/*
 * Lists cancel reasons with a single-selection marker: one row shows the selected icon, and every
 * other row shows the default icon.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.ParamsEnum
import org.quavirix.free.R

class ReasonAdapter(list: MutableList<ParamsEnum.CancelReason>) :
    BaseQuickAdapter<ParamsEnum.CancelReason, BaseViewHolder>(R.layout.ma_pop_item_reason, list) {
    /**
     * A value of -1 means nothing is selected yet.
     */
    private var selectPosition = -1

    val selectedPosition: Int
        get() = selectPosition

    /**
     * No range check is done; a position that matches no row leaves every row unselected. The
     * whole list is redrawn so the old and new rows both update their icons.
     */
    fun setSelected(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ParamsEnum.CancelReason) {
        holder.setText(R.id.item_pop_res_txt, item?.desc)
        // For example, after setSelected(2), only the row at layout position 2 gets the selected
        // icon.
        val whetherSelect = holder.layoutPosition == selectPosition
        val imgRes = if (whetherSelect) R.mipmap.ma_icon_simple_selected
        else R.mipmap.ma_icon_simple_default
        holder.setImageResource(R.id.item_pop_res_im, imgRes)
    }
}
