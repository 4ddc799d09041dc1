/*
 * Shows users as rows with an avatar, a nickname, a contact line and a delete button. Delete taps
 * are passed to the OnAdapterClickCallback given at construction.
 */
package org.quavirix.free.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.lorrefen.common.util.glide.MaGlideUtil
import org.quavirix.free.R
import org.quavirix.free.json.RecommendGson
import org.quavirix.free.listener.OnAdapterClickCallback

class ReferrerAdapter(list: MutableList<RecommendGson>, adapterClick: OnAdapterClickCallback) :
    BaseQuickAdapter<RecommendGson, BaseViewHolder>(R.layout.ma_item_my_re_user, list) {
    /**
     * The click target is a public var, so it can be swapped after the adapter is built.
     */
    var adapterClick = adapterClick

    override fun convert(holder: BaseViewHolder, item: RecommendGson) {
        val imgView = holder.getView<RoundedImageView>(R.id.item_user_avatar_img)
        // When no avatar URL is present, any pending Glide load is cleared and the image is
        // emptied, so a recycled row cannot show the previous user's avatar.
        if (!item.userHeadImg.isNullOrEmpty()) {
            MaGlideUtil.glide(context,imgView,item.userHeadImg)
        } else {
            Glide.with(context).clear(imgView)
            imgView.setImageDrawable(null)
        }
        holder.setText(R.id.item_user_avatar_txt, item.userNickName?:"无信息")
        // The email is shown only when the phone number is null and an email exists. A phone
        // number wins whenever it is present, and when both are null a placeholder is shown.
        holder.setText(R.id.item_user_avatar_tel_txt,
            if (item.userTel==null&& item.userEmail!=null) item.userEmail
            else item.userTel?:"无信息"
        )

        holder.getView<AppCompatTextView>(R.id.item_user_delete_btn).setOnClickListener {
            // The first argument is always -1, and layoutPosition is read when the tap happens, so
            // it reflects the row's position at that time.
            adapterClick.onClick(-1,holder.layoutPosition,it)
        }
    }
}
