/*
 * Draws one selected star per string; each row gets the same icon whatever the string holds, so
 * the list size alone sets the star count.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.quavirix.free.R

class FeedDetailStarAdapter(list: MutableList<String>):
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.ma_item_star, list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setImageResource(R.id.item_star_img, R.mipmap.ma_icon_star_selected)
    }
}
