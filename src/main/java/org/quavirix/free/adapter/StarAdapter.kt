/*
 * Draws a row of stars as a rating. Every star at or before selectedP is filled, and all stars are
 * empty while selectedP is negative.
 */
package org.quavirix.free.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.quavirix.free.R

class StarAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.ma_item_star, list) {

    /**
     * -1 means no rating.
     */
    private var selectedP = -1

    fun getSelectedPosition(): Int {
        return selectedP
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectedPosition(tagPosition: Int) {
        selectedP = tagPosition
        // Every row is rebound because the filled range can grow or shrink.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        var position = holder.layoutPosition
        if (selectedP >= 0) {
            // For example, with five stars and selectedP 2, positions 0, 1 and 2 are filled and 3
            // and 4 are empty.
            if (position <= selectedP) {
                holder.setImageResource(R.id.item_star_img, R.mipmap.ma_icon_star_selected)
            } else {
                holder.setImageResource(R.id.item_star_img, R.mipmap.ma_icon_star)
            }
        } else {
            holder.setImageResource(R.id.item_star_img, R.mipmap.ma_icon_star)
        }
    }
}
