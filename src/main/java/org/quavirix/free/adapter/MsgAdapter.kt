/*
 * Lists strings in ma_item_msg rows. convert sets no views from the item, so each row shows its
 * layout as defined.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.R

class MsgAdapter(list: MutableList<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.ma_item_msg,list) {
    override fun convert(holder: BaseViewHolder, item: String) {

    }
}
