/*
 * Lists goods by name only, showing a fixed fallback text when goodsName is null.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.quavirix.free.R
import org.quavirix.free.json.GoodsGson

class SimpleGoodsAdapter(list: MutableList<GoodsGson>):
    BaseQuickAdapter<GoodsGson, BaseViewHolder>(R.layout.ma_item_simeple_goods,list){
    override fun convert(holder: BaseViewHolder, item: GoodsGson) {
        holder.setText(R.id.item_simple_txt,item.goodsName?:"暂无标题")
    }

}
