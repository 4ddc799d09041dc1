/*
 * Shows logistics tracking entries, with a status, a description text and a time on each row.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.R
import org.quavirix.free.json.LogisticsStatasGson

//物流信息
class LogisticsAdapter(list: MutableList<LogisticsStatasGson>): BaseQuickAdapter<LogisticsStatasGson, BaseViewHolder>(R.layout.ma_item_logistics,list) {
    /**
     * Each row shows the three fields exactly as received.
     */
    override fun convert(holder: BaseViewHolder, item: LogisticsStatasGson) {
        holder.setText(R.id.item_logistics_statas_txt,item.status)
       holder.setText(R.id.item_logistics_address_txt,item.context)

        holder.setText(R.id.item_logistics_time_txt,item.time)

    }
}
