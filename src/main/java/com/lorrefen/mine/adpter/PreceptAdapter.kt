/*
 * Single-choice list adapter: each DisciplinedGson row shows its name with a selected or
 * unselected icon, and setSelected moves the mark to one position.
 */
package com.lorrefen.mine.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtenex.net.gson.DisciplinedGson
import com.lorrefen.mine.R

class PreceptAdapter(list: MutableList<DisciplinedGson>) :
    BaseQuickAdapter<DisciplinedGson, BaseViewHolder>(R.layout.mine_item_precept, list) {

    /**
     * Adapter position of the marked row; -1 means no row is marked, so every row gets the
     * unselected icon.
     */
    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: DisciplinedGson) {
        holder.setText(R.id.item_precept_txt, item.getName())
        if (selectedPosition == holder.absoluteAdapterPosition)
            holder.setImageResource(R.id.item_precept_img, R.mipmap.common_icon_selected)
        else
            holder.setImageResource(R.id.item_precept_img, R.mipmap.common_icon_unselected)


    }

    fun setSelected(position: Int) {
        this.selectedPosition = position
        // Rebinds all rows so the old mark is cleared and the new one drawn.
        notifyDataSetChanged()
    }
}
