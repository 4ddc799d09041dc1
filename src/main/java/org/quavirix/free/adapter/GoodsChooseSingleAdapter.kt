/*
 * Shows a plain list of strings, writing each one into the single text view of the
 * ma_item_popup_choose row layout.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.R

class GoodsChooseSingleAdapter(list: MutableList<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.ma_item_popup_choose,list) {


    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.popup_choose_txt,item)
    }


}
