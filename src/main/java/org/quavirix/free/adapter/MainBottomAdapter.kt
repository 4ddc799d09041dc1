/*
 * Shows bottom navigation tabs and marks one as checked with a colour and its checked icon.
 */
package org.quavirix.free.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.R
import org.quavirix.free.json.Modle

class MainBottomAdapter(list: MutableList<Modle>):BaseQuickAdapter<Modle, BaseViewHolder>(R.layout.ma_item_tab,list) {

   /**
    * Starts at 0, so the first tab is shown as checked before any click.
    */
   private var checkItem = 0



   fun setClick(position: Int) {
       // Clicking the current tab, or a position outside the data, changes nothing and causes no
       // rebind.
       if(checkItem == position||position>= data.size||position<0) return
       checkItem = position
       notifyDataSetChanged()

   }


    override fun convert(holder: BaseViewHolder, item: Modle) {
        holder.setText(R.id.app_tab_txt,item.name)

        val tabTxt = holder.getView<AppCompatTextView>(R.id.app_tab_txt)

         // Only the row whose position equals checkItem gets checkImg and colour cor_C0. All other
         // rows get defaultImg and cor_66.
         if(checkItem>=0&& checkItem==holder.layoutPosition){
             tabTxt.setTextColor(context.resources.getColor(R.color.cor_C0))
             holder.setImageResource(R.id.app_tab_img,item.checkImg)
         }else{
             tabTxt.setTextColor(context.resources.getColor(R.color.cor_66))
             holder.setImageResource(R.id.app_tab_img,item.defaultImg)
         }

    }

}
