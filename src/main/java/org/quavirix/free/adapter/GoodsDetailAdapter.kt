/*
 * Shows key and value pairs for goods details, using one of two row layouts chosen by each item's
 * type.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.R
import org.quavirix.free.json.GoodsDetailType

class GoodsDetailAdapter(list: MutableList<GoodsDetailType>): BaseMultiItemQuickAdapter<GoodsDetailType, BaseViewHolder>(list){
    init {
        addItemType(1, R.layout.ma_item_goods_detail)
        addItemType(2,R.layout.ma_item_goods_list_detail)
    }


    /**
     * Both item types bind the same two view ids, so layouts 1 and 2 must each contain the key and
     * value text views.
     */
    override fun convert(holder: BaseViewHolder, item: GoodsDetailType) {
      holder.setText(R.id.item_goods_detail_key_txt,item.data.key)
      holder.setText(R.id.item_goods_detail_value_txt,item.data.value)
    }
}
