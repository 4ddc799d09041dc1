/*
 * List adapter that shows each Message as a mine_item_msg row with a title and a body.
 */
package com.lorrefen.mine.adpter

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtenex.net.dao.Message
import com.lorrefen.mine.R

class MsgAdapter(list: MutableList<Message>) :
    BaseQuickAdapter<Message, BaseViewHolder>(R.layout.mine_item_msg, list) {
    override fun convert(holder: BaseViewHolder, item: Message) {
        // Title and message are parsed as HTML, so any markup in them is rendered instead of
        // appearing as raw tags.
        holder.setText(R.id.item_msg_title, Html.fromHtml(item.tvTitle))
        holder.setText(R.id.item_msg_content, Html.fromHtml(item.tvMessage))
    }
}
