/*
 * Fills each cell of the footprint grid with a goods cover image and the goods name. The cover is
 * loaded through MaGlideUtil with the placeholder resource. The parent footprint row supplies the
 * list and handles the taps on the cells.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.lorrefen.common.util.glide.MaGlideUtil

import org.quavirix.free.R
import org.quavirix.free.json.FootPrintGson

class FootPrintChildAdapter(list: MutableList<FootPrintGson>) :
    BaseQuickAdapter<FootPrintGson, BaseViewHolder>(R.layout.ma_item_foot_pri_child, list) {

    override fun convert(holder: BaseViewHolder, item: FootPrintGson) {
        val roundedImageView: RoundedImageView = holder.getView(R.id.item_foot_child_img)
        MaGlideUtil.glide(
            holder.itemView.context,
            roundedImageView,
            R.mipmap.ma_icon_place_holder,
            item.goodsCover
        )
        holder.setText(R.id.item_foot_child_txt, item.goodsName)
    }
}
