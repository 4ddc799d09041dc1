/*
 * Binds menu entries to navigation items. A normal entry shows its name and icon, while an entry
 * with id "-1" shows a fixed "更多" label and icon. Every item shows or hides its move icon from one
 * adapter-wide flag.
 */
package com.lorrefen.home.adapter

import android.annotation.SuppressLint
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrefen.common.net.json.HomeMenuBean.MenuBean
import com.lorrefen.common.util.glide.GlideUtil
import com.lorrefen.home.R

class HomeNaviAdapter(list: MutableList<MenuBean>) :
    BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.home_item_navi, list) {
    /**
     * Shared by all rows; changed only through setMoveIconVisible.
     */
    private var moveIconVisible = false // 控制移动图标显示

    /**
     * Rebinds every row, since the flag affects each item's move icon.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setMoveIconVisible(tag: Boolean) {
        moveIconVisible = tag
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: MenuBean) {
        val icon = holder.getView<AppCompatImageView>(R.id.item_navi_im)
        // Id "-1" marks the more entry; other entries with a null or empty product_name show 未知栏目
        // instead.
        if ("-1" != item.id) {
            // 设置名称
            holder.setText(
                R.id.item_navi_type, if (item.product_name.isNullOrEmpty()) {
                    "未知栏目"
                } else item.product_name
            )
            // 加载图片
            GlideUtil.glide(
                icon,
                R.mipmap.common_icon_logo,
                icon,
                item.product_icon
            )
        } else {
            // 设置名称
            holder.setText(R.id.item_navi_type, "更多")
            // 加载图片
            icon.setImageResource(R.mipmap.home_icon_more)
        }

        // Set to gone, not just invisible, when the flag is false, so the icon takes no space.
        holder.setGone(R.id.item_move_im, !moveIconVisible)
    }

}
