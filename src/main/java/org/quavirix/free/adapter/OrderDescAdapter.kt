/*
 * Binds one goods row inside an order: the cover image is loaded through MaGlideUtil, then the
 * name, spec and quantity are filled in.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.lorrefen.common.util.glide.MaGlideUtil
import org.quavirix.free.R
import org.quavirix.free.json.OrderItemChildBean

class OrderDescAdapter(list: MutableList<OrderItemChildBean>) :
    BaseQuickAdapter<OrderItemChildBean, BaseViewHolder>(R.layout.ma_layout_order, list) {
    override fun convert(holder: BaseViewHolder, item: OrderItemChildBean) {
        val imgView = holder.getView<RoundedImageView>(R.id.item_order_img)
        MaGlideUtil.glide(context, imgView, item.goodsCover)
        // A null name shows fixed placeholder text, and a null spec shows an empty string.
        holder.setText(R.id.item_order_desc_txt, item.goodsName ?: "暂无商品介绍")
        holder.setText(R.id.item_order_style, item.suk ?: "")
        // The price slot always shows the same fixed text and never reads a price from the item.
        holder.setText(R.id.item_order_money_txt, "免费结缘")
        // The quantity is prefixed with "x ", so pleaseNum 2 shows as "x 2".
        holder.setText(R.id.item_order_goods_num, "x ${item.pleaseNum}")
    }
}
