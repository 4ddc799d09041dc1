/*
 * Supplies image pages to a banner carousel from a list of image strings. onCreateHolder inflates
 * the banner item layout for each new holder. onBindView then hands each page's string, with the
 * placeholder resource, to MaGlideUtil for the rounded image view.
 */
package org.quavirix.free.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.lorrefen.common.util.glide.MaGlideUtil
import com.youth.banner.util.BannerUtils

import org.quavirix.free.R

class BannerAdapter(bannerInfos: MutableList<String>):
    com.youth.banner.adapter.BannerAdapter<String, BannerAdapter.ImageHolder>(bannerInfos) {

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once when the holder is created, so each bind reuses it without searching the
         * view tree.
         */
        val imageView: RoundedImageView = view.findViewById(R.id.ma_banner_img)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val view = BannerUtils.getView(parent, R.layout.ma_item_banner)
        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder, data: String, position: Int, size: Int) {
        MaGlideUtil.glide(
            holder.itemView.context,
            holder.imageView,
            R.mipmap.ma_icon_place_holder,
            data
        )
    }
}
