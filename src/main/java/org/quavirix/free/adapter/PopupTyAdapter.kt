/*
 * Fills a popup list where each row shows an icon resource next to a label, both taken from a
 * PopupTyBean.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.R

class PopupTyAdapter(list: MutableList<PopupTyBean>) :
    BaseQuickAdapter<PopupTyAdapter.PopupTyBean, BaseViewHolder>(R.layout.ma_item_pop_ty, list) {
    override fun convert(holder: BaseViewHolder, item: PopupTyBean) {
        holder.setImageResource(R.id.item_pop_img, item.resourceId)
        holder.setText(R.id.item_pop_txt, item.type)
    }

    /**
     * resourceId is passed to setImageResource, so it must be a valid drawable resource id.
     */
    data class PopupTyBean(val resourceId: Int, val type: String)
}
