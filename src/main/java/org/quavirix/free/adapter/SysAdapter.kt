/*
 * Shows system messages, using each item's id as the drawable resource for its icon and desc as
 * its text.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.quavirix.free.R
import org.quavirix.free.json.SysMsgBean

class SysAdapter(list: MutableList<SysMsgBean>) :
    BaseQuickAdapter<SysMsgBean, BaseViewHolder>(R.layout.ma_item_sys_msg, list) {
    override fun convert(holder: BaseViewHolder, item: SysMsgBean) {
        holder.setImageResource(R.id.item_sys_img,item.id)
        holder.setText(R.id.item_sys_txt,item.desc)
    }
}
