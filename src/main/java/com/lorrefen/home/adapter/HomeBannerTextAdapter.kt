/*
 * Banner adapter that shows each NewsBean's title as the text of one banner page.
 */
package com.lorrefen.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrefen.common.net.json.NewsBean
import com.lorrefen.home.R
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

/**
 * Description 首页广告文字adapter
 */
class HomeBannerTextAdapter(bannerInfos: List<NewsBean>) : BannerAdapter<NewsBean, HomeBannerTextAdapter.TextHolder>(bannerInfos) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): TextHolder {
        val view: View = BannerUtils.getView(parent, R.layout.home_item_banner_text)
        return TextHolder(view)
    }

    override fun onBindView(
        holder: TextHolder,
        data: NewsBean,
        position: Int,
        size: Int
    ) {
        // A null title shows as empty text instead of the word null that string templates would
        // print.
        holder.textView.text = "${data.title ?: ""}"
    }

    class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder; home_item_banner_text must contain main_banner_text.
         */
        val textView: TextView = view.findViewById(R.id.main_banner_text)!!
    }
}
