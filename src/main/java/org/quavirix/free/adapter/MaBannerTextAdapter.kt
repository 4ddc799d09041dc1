/*
 * Feeds notice titles to a rotating banner, one text view per page.
 */
package org.quavirix.free.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import org.quavirix.free.R
import org.quavirix.free.json.NoticeGson

class MaBannerTextAdapter(bannerInfos: MutableList<NoticeGson>): BannerAdapter<NoticeGson, MaBannerTextAdapter.TextHolder>(bannerInfos){

    override fun onBindView(holder: TextHolder, data: NoticeGson, position: Int, size: Int) {
        // A null title shows as an empty string.
        holder.textView.text = data.noticeTitle?:""
    }

    /**
     * Each page is inflated from ma_item_banner_text through the banner library's helper.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): TextHolder {
        val view = BannerUtils.getView(parent, R.layout.ma_item_banner_text)
        return  TextHolder(view)
    }


    /**
     * Looks up the text view once when the holder is created, so binding does no view search.
     */
    class TextHolder(view: View) : RecyclerView.ViewHolder(view) {

        val textView: TextView

        init {
            textView = view.findViewById(R.id.main_banner_text)
        }
    }
}
