/*
 * List adapter that binds each MineTypeBean to one mine_item_type row, using its title as the
 * label and its iconRes as the image beside it.
 */
package com.lorrefen.mine.adpter

import app.mine.bean.MineTypeBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrefen.mine.R

class MineTypeAdapter(list: MutableList<MineTypeBean>) :
    BaseQuickAdapter<MineTypeBean, BaseViewHolder>(R.layout.mine_item_type, list) {
    override fun convert(holder: BaseViewHolder, item: MineTypeBean) {
        holder.setText(R.id.item_mine_type, item.title)
        holder.setImageResource(R.id.item_mine_type_img, item.iconRes)
    }
}
