/*
 * Lists DictBean entries, writing each entry's dictName into the row's tutorial text view; no
 * other field of the entry is shown.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrefen.common.net.json.DictBean

import org.quavirix.free.R

class CourseAdapter(list: MutableList<DictBean>) :
    BaseQuickAdapter<DictBean, BaseViewHolder>(R.layout.ma_item_buddhism_way, list) {

    override fun convert(holder: BaseViewHolder, item: DictBean) {
        holder.setText(R.id.tutorial_txt, item.dictName)
    }
}
