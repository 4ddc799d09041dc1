/*
 * Groups browsed goods by date: each outer row shows a formatted date above a three-column grid of
 * goods, and tapping a cell opens the goods detail screen.
 */
package org.quavirix.free.adapter

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.text.SimpleDateFormat

import org.quavirix.free.R
import org.quavirix.free.json.FootPrintGson
import org.quavirix.free.json.GoodsTimeGson
import org.quavirix.free.ui.GoodsDetailActivity

class FootPrintAdapter(list: MutableList<GoodsTimeGson>) :
    BaseQuickAdapter<GoodsTimeGson, BaseViewHolder>(R.layout.ma_item_foot_pri, list) {

    override fun convert(holder: BaseViewHolder, item: GoodsTimeGson) {
        val rec: RecyclerView = holder.getView(R.id.item_foot_rec)
        // The layout manager stays with a recycled view, so it is created only on a holder's first
        // bind, while the child adapter is rebuilt on every bind from a copy of that date's goods.
        if (rec.layoutManager == null) rec.layoutManager = GridLayoutManager(context, 3)
        val adapter = FootPrintChildAdapter(item.goodsGsonList.toMutableList())
        rec.adapter = adapter
        adapter.setOnItemClickListener { a, v, position ->
            val gson: FootPrintGson = a.data[position] as FootPrintGson
            val intent = Intent(context,GoodsDetailActivity::class.java)
            // The detail screen can only find the id under this exact key.
            intent.putExtra("goods id", gson.goodsId)
            context.startActivity(intent)
        }
        val timeValue: String =
            SimpleDateFormat("yyyy年MM月dd日").format(item.createTime * 1000)
        holder.setText(R.id.item_foot_time_txt, timeValue)
    }
}
