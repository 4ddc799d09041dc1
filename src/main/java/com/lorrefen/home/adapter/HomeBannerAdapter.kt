/*
 * Banner adapter that inflates one image layout per page and loads each BannerBean's product_img
 * into it through GlideUtil.
 */
package com.lorrefen.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.lorrefen.common.net.json.BannerBean
import com.lorrefen.common.util.glide.GlideUtil
import com.lorrefen.home.R
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

/**
 * Description 首页广告图adapter
 */
class HomeBannerAdapter(bannerInfos: List<BannerBean>) : BannerAdapter<BannerBean, HomeBannerAdapter.ImageHolder>(bannerInfos) {


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val view: View = BannerUtils.getView(parent, R.layout.home_item_banner)
        return ImageHolder(view)
    }

    override fun onBindView(
        holder: ImageHolder,
        data: BannerBean,
        position: Int,
        size: Int
    ) {
        // Passes the default square icon resource along with the URL; a null product_img is sent
        // as an empty string.
        GlideUtil.glide(
            holder.itemView.context,
            R.mipmap.common_icon_default_im_square,
            holder.imageView,
            data.product_img ?: ""
        )
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The item layout must contain main_banner_img; the holder looks it up once so each bind
         * reuses the reference.
         */
        val imageView: RoundedImageView = view.findViewById(R.id.main_banner_img)!!
    }
}
