/*
 * Inflates the apply-user row for each string; convert sets nothing, so the strings only decide
 * how many rows appear.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.quavirix.free.R

class ApplyUserAdapter(list: MutableList<String>):
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.ma_item_apply_user, list) {

    override fun convert(holder: BaseViewHolder, item: String) {

    }
}
