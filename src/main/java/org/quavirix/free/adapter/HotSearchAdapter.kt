/*
 * Shows ranked hot search entries, where a row's rank is its position plus one.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.R
import org.quavirix.free.json.CartGoodsGson

class HotSearchAdapter(list: MutableList<CartGoodsGson>): BaseQuickAdapter<CartGoodsGson, BaseViewHolder>(R.layout.ma_item_hot_search,list) {

    override fun convert(holder: BaseViewHolder, item: CartGoodsGson) {

        holder.setText(R.id.tv_item_text,item.goodsName)

        val count = holder.layoutPosition+1
        holder.setText(R.id.tv_item_serial,count.toString())
        // Position 0 shows "1" with the first special background. Positions 1 and 2 get the second
        // and third backgrounds, and rank 4 onward gets the gray shape.
        when(count){
            1 ->{
                holder.setBackgroundResource(R.id.tv_item_serial, R.drawable.shape_hot_search_1)
            }
            2 ->{
                holder.setBackgroundResource(R.id.tv_item_serial, R.drawable.shape_hot_search_2)
            }
            3 ->{
                holder.setBackgroundResource(R.id.tv_item_serial, R.drawable.shape_hot_search_3)
            }
           else -> {
                holder.setBackgroundResource(R.id.tv_item_serial, R.drawable.shape_gray_5)
            }

        }

    }



}
