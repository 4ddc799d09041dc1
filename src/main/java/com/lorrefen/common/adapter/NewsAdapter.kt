/*
 * Binds each NewsBean to one commont_item_news row. Null text fields show as empty strings, the
 * seconds timestamp becomes a yyyy-MM-dd date, and the thumbnail goes through MaGlideUtil.
 */
package com.lorrefen.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrefen.common.R
import com.lorrefen.common.net.json.NewsBean
import com.lorrefen.common.util.TimeUtil
import com.lorrefen.common.util.glide.MaGlideUtil
import com.makeramen.roundedimageview.RoundedImageView

/**
 * News rows: picture, title, category mark and date.
 */
class NewsAdapter(data: MutableList<NewsBean>?) :
    BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.commont_item_news, data) {

    override fun convert(holder: BaseViewHolder, item: NewsBean) {
        holder.setText(R.id.item_news_title, item.title ?: "")
        holder.setText(R.id.item_news_mark, item.catname ?: "")
        // inputtime is in seconds, so it is scaled to milliseconds first; for example, 86400
        // becomes 86400000. A null time leaves the field blank.
        holder.setText(R.id.item_news_time, item.inputtime?.let { TimeUtil.getStringByFormat(it * 1000, "yyyy-MM-dd") } ?: "")
        // The load below still runs for a hidden picture, so a reused row gets the placeholder
        // instead of an earlier image.
        holder.setGone(R.id.item_news_icon, item.thumb.isNullOrEmpty())
        MaGlideUtil.glide(context, holder.getView<RoundedImageView>(R.id.item_news_icon), R.mipmap.common_icon_default_im_square, item.thumb)
    }
}
