/*
 * Binds each User to a request_user_item row, showing the nickname (a fallback label when empty)
 * and the avatar through GlideUtil. The agree and close buttons are registered as child-click
 * targets, and the constructor flag isShow controls whether they appear.
 */
package com.valtenex.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtenex.R
import com.valtenex.net.dao.User
import com.valtenex.utils.GlideUtil
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 文件描述：请求连麦用户列表
 */
class RequestUserAdapter(private val isShow: Boolean, val list: MutableList<User>) :
        BaseQuickAdapter<User, BaseViewHolder>(R.layout.request_user_item, list) {
    /**
     * Registering these ids sends taps on the two buttons to the adapter's child-click listener
     * instead of the row click.
     */
    init {
        this.addChildClickViewIds(R.id.request_user_agree)
        this.addChildClickViewIds(R.id.request_user_close)
    }

    override fun convert(holder: BaseViewHolder, item: User) {
        holder.setText(R.id.request_user_name, if (item.nickName.isEmpty()) "未知用户" else item.nickName)
        GlideUtil.glide(
            context,
            holder.getView<RoundedImageView>(R.id.request_user_avatar),
            R.mipmap.mine_default,
            R.mipmap.mine_default,
            item.face
        )
        // Visibility is set on every bind, so a recycled row never keeps another row's button
        // state.
        holder.setVisible(R.id.request_user_agree, isShow)
        holder.setVisible(R.id.request_user_close, isShow)
    }
}
