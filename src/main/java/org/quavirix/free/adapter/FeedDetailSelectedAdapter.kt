/*
 * Shows label rows, each paired with a yes or no answer.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.quavirix.free.R

class FeedDetailSelectedAdapter(list: MutableList<SelectedData>) :
    BaseQuickAdapter<FeedDetailSelectedAdapter.SelectedData, BaseViewHolder>(
        R.layout.ma_item_star_detail,
        list
    ) {

    data class SelectedData(var type: String, var answer: Boolean?)

    override fun convert(holder: BaseViewHolder, item: SelectedData) {
        holder.setText(R.id.item_det_type_tx, item.type)
        /**
         * answer must be non-null by bind time: true shows 是, false shows 否, and null makes !!
         * throw a NullPointerException.
         */
        holder.setText(R.id.item_det_va_tx, if (item.answer!!) "是" else "否")
    }
}
