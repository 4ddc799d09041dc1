/*
 * Shows the entries of the mine page's order section, binding each item's default icon and name
 * into one row.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.R
import org.quavirix.free.json.Modle

class MineOrderAdapter(list: MutableList<Modle>): BaseQuickAdapter<Modle, BaseViewHolder>(R.layout.ma_item_mine,list) {
    override fun convert(holder: BaseViewHolder, item: Modle) {
        holder.setImageResource(R.id.ma_item_mine_img,item.defaultImg)
        holder.setText(R.id.ma_item_mine_txt,item.name)
    }
}
