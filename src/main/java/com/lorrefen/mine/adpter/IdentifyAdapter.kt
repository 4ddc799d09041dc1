/*
 * List adapter that renders each DictBean as one mine_item_identify_ row showing its dictName.
 */
package com.lorrefen.mine.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrefen.common.net.json.DictBean
import com.lorrefen.mine.R

class IdentifyAdapter(list: MutableList<DictBean>) :
    BaseQuickAdapter<DictBean, BaseViewHolder>(R.layout.mine_item_identify_, list) {
    override fun convert(holder: BaseViewHolder, item: DictBean) {
        // A null dictName shows the fallback text 未知 rather than an empty row.
        holder.setText(R.id.item_identify_txt, item.dictName ?: "未知")
    }
}
