/*
 * Pages through MaBennerGson records the same way the string banner adapter pages through strings,
 * but takes each record's adImages field as the image source. onCreateHolder inflates the shared
 * banner item layout, and onBindView loads that field into the holder's rounded view with the
 * placeholder resource.
 */
package org.quavirix.free.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.lorrefen.common.util.glide.MaGlideUtil
import com.youth.banner.util.BannerUtils

import org.quavirix.free.R
import org.quavirix.free.json.MaBennerGson

class BannerImgAdapter(bannerInfos: MutableList<MaBennerGson>) :
    com.youth.banner.adapter.BannerAdapter<MaBennerGson, BannerImgAdapter.BannerImageHolder>(bannerInfos) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
        val view = BannerUtils.getView(parent, R.layout.ma_item_banner)
        return BannerImageHolder(view)
    }

    override fun onBindView(holder: BannerImageHolder, data: MaBennerGson, position: Int, size: Int) {
        MaGlideUtil.glide(
            holder.itemView.context,
            holder.imageView,
            R.mipmap.ma_icon_place_holder,
            data.adImages
        )
    }

    class BannerImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Resolved once per holder, so binding reuses it.
         */
        val imageView: RoundedImageView = view.findViewById(R.id.ma_banner_img)
    }

}
