/*
 * Lists subscribable goods with a cover, a title, a description and a single-choice round marker.
 * tagPosition holds the chosen row, which convert reads and setSelected moves.
 */
package org.quavirix.free.adapter

import androidx.appcompat.widget.AppCompatImageView

import com.base.util.LogUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrefen.common.util.glide.MaGlideUtil

import org.quavirix.free.R
import org.quavirix.free.json.SubDetailGson

class SubscribeAdapter(list: MutableList<SubDetailGson>) :
    BaseQuickAdapter<SubDetailGson, BaseViewHolder>(R.layout.ma_item_subscribe, list) {


    /**
     * -1 means no row is chosen.
     */
    private var tagPosition = -1

    override fun convert(holder: BaseViewHolder, item: SubDetailGson) {
        var view = holder.getView<AppCompatImageView>(R.id.item_cover_im)
        MaGlideUtil.glide(context, view, R.mipmap.ma_icon_place_holder, item.goodsImgs)
        holder.setText(R.id.item_sub_title, item.goodsName ?: "无标题")
        // Hides sub_lay on every row.
        holder.setGone(R.id.sub_lay, true)
        holder.setText(R.id.item_sub_content, item.goodsDesc ?: "")

        if (tagPosition == holder.layoutPosition) {
            holder.setImageResource(R.id.item_sub_selected, R.mipmap.common_icon_selected)
        } else {
            holder.setImageResource(R.id.item_sub_selected, R.mipmap.common_icon_unselected_round)
        }
    }

    fun getSelected(): Int {
        return tagPosition
    }

    fun setSelected(position: Int) {
        // Choosing the current row again returns early, so a second tap never clears the choice.
        if (position == tagPosition) {
            return
        }
        val last = tagPosition
        tagPosition = position
        LogUtil.d("-------------" + last + "--" + tagPosition + "-----" + last)
        // Only the old and new rows are rebound. For example, moving from 1 to 3 redraws row 1
        // unselected and row 3 selected.
        notifyItemChanged(last)
        notifyItemChanged(tagPosition)
    }


}
