/*
 * Shows pending subordinate users with agree and refuse buttons and reports which button was
 * tapped on which row.
 */
package org.quavirix.free.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.R
import org.quavirix.free.json.RecommendGson
import org.quavirix.free.listener.OnAdapterClickCallback

class LowerPersonAdapter(list: MutableList<RecommendGson>, var onAdapterClickCallback: OnAdapterClickCallback): BaseQuickAdapter<RecommendGson, BaseViewHolder>(R.layout.ma_item_lower_person,list) {
    //下级待审核处理
    override fun convert(holder: BaseViewHolder, item: RecommendGson) {
        //userNickName  null

        holder.setText(R.id.item_lower_name_txt,item.userNickName?:"获取失败")
        // A missing phone falls back to the email, and a missing email falls back to the fixed
        // failure text.
        holder.setText(R.id.item_lower_tel_txt,item.userTel?:(item.userEmail?:"获取失败"))

        val agreeTxt = holder.getView<AppCompatTextView>(R.id.item_lower_agree_txt)
        val refuseTxt = holder.getView<AppCompatTextView>(R.id.item_lower_refuse_txt)


        // The listener reads layoutPosition at tap time, so the reported row stays correct after
        // rows shift.
        agreeTxt.setOnClickListener {
            // Action code 1 means agree and 2 means refuse. The tapped view is passed along with
            // the code.
            onAdapterClickCallback.onClick(1,holder.layoutPosition,agreeTxt)
        }

        refuseTxt.setOnClickListener {
            onAdapterClickCallback.onClick(2,holder.layoutPosition,refuseTxt)
        }


    }
}
