/*
 * Shows help category titles and marks one as selected, using a coloured title and a visible
 * underline.
 */
package org.quavirix.free.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.R

class HelpTitleAdapter(list: MutableList<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.ma_item_help_type,list) {
    /**
     * -1 matches no row, so nothing is highlighted until clicked is called.
     */
    var position = -1


    fun clicked(clickIndex: Int) {
        position = clickIndex
        // The whole list is rebound, so the old row loses its highlight and the new row gains it
        // in one pass.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: String) {

        holder.setText(R.id.item_help_txt,item)

        val jobTxt = holder.getView<AppCompatTextView>(R.id.item_help_txt)
        val line = holder.getView<View>(R.id.item_help_line)

        if (holder.layoutPosition == position) {

            jobTxt.setTextColor(context.resources.getColor(R.color.cor_C0))
            line.visibility = View.VISIBLE

        }else {
            jobTxt.setTextColor(context.resources.getColor(R.color.black))
            line.visibility = View.GONE
        }

    }
}
