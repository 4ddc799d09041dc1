/*
 * Shows category rows with an icon and a name.
 */
package org.quavirix.free.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrefen.common.util.glide.MaGlideUtil

import org.quavirix.free.R
import org.quavirix.free.json.CategorySelectGson

class BookTypeAdapter(list: MutableList<CategorySelectGson>):
    BaseQuickAdapter<CategorySelectGson, BaseViewHolder>(R.layout.ma_item_booktype, list) {

    override fun convert(holder: BaseViewHolder, item: CategorySelectGson) {
        val iv = holder.getView<ImageView>(R.id.iv_type)
        // A null or empty icon skips the load entirely, so a recycled row keeps the image it last
        // showed; the name is still set on every bind.
        if (!item.categoryIcon.isNullOrEmpty()) {
            MaGlideUtil.glide(context, iv, R.mipmap.ma_icon_place_holder, item.categoryIcon)
        }
        holder.setText(R.id.tv_type, item.categoryName)

    }
}
