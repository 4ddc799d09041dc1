/*
 * Shows goods lines for an order, with name, spec text, a price and a quantity, and an optional
 * cover image.
 */
package org.quavirix.free.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.lorrefen.common.util.glide.MaGlideUtil
import org.quavirix.free.R
import org.quavirix.free.json.CartGoodsGson

class GoodsSubAdapter(list: MutableList<CartGoodsGson>, private val tag: Boolean = true): BaseQuickAdapter<CartGoodsGson, BaseViewHolder>(R.layout.ma_layout_order,list){
    override fun convert(holder: BaseViewHolder, item: CartGoodsGson) {
        val imgView = holder.getView<RoundedImageView>(R.id.item_order_img)

        // When tag is true the image is shown and loaded from goodsCover. When it is false the
        // image is GONE, so it takes no space.
        if(tag) {
            imgView.visibility = View.VISIBLE
            MaGlideUtil.glide(context, imgView, item.goodsCover)
        }else{
            imgView.visibility = View.GONE
        }

        holder.setText(R.id.item_order_desc_txt,item.goodsName)
        holder.setText(R.id.item_order_style,item.suk?:"")
        // The price text is always the fixed string "¥ 0.00", whatever the item holds.
        holder.setText(R.id.item_order_money_txt,"¥ 0.00")
        holder.setText(R.id.item_order_goods_num,"x ${item.pleaseNum}")
    }


}
