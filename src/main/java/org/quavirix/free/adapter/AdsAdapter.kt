/*
 * Binds address records to rows showing name and phone, area plus street address, a default marker
 * and an optional delete button. The default, edit and delete views are registered for child
 * clicks in init, so taps on them reach the base adapter's child-click listener. setDeleteVisible
 * sets one flag that each row reads when it is bound.
 */
package org.quavirix.free.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.quavirix.free.R
import org.quavirix.free.json.AddressBean
import org.quavirix.free.util.MaStringUtil

class AdsAdapter(list: MutableList<AddressBean>) : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.ma_item_address, list) {

    private var tagDelete: Boolean = true

    init {
        addChildClickViewIds(R.id.item_default_lay)
        addChildClickViewIds(R.id.item_ads_edit_t)
        addChildClickViewIds(R.id.item_ads_delete)
    }

    fun setDeleteVisible(visible: Boolean) {
        this.tagDelete = visible
        // Rebinds every row so rows already on screen pick up the new flag.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AddressBean) {
        holder.setText(
            R.id.item_ads_name_txt,
            item.name + MaStringUtil.appendSpace(3) + item.tel
        )
        holder.setText(R.id.item_ads_detail_txt, (item.areaName ?: "") + item.addr)
        // Only a flag of exactly 1 marks the default address.
        if (item.defaultFlag == 1) {
            holder.setImageResource(R.id.item_address_default_img, R.mipmap.ma_icon_selected)
        } else {
            holder.setImageResource(R.id.item_address_default_img, R.mipmap.ma_icon_selected_false)
        }
        val tvDelete: AppCompatTextView = holder.getView(R.id.item_ads_delete)
        if (tagDelete) tvDelete.visibility = View.VISIBLE else tvDelete.visibility = View.GONE
    }

}
