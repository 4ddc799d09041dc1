/*
 * Shows a list of label and value pairs as rows of the ma_item_user_info layout. The constructor
 * copies the given list into a new mutable list for the base adapter.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.quavirix.free.R

class UserInfoAdapter(list:List<UserInfoType>):BaseQuickAdapter<UserInfoAdapter.UserInfoType,BaseViewHolder>(R.layout.ma_item_user_info,list.toMutableList()){
    override fun convert(holder: BaseViewHolder, item: UserInfoType) {
        holder.setText(R.id.item_user_type,item.type)
        // A null or empty value shows fixed placeholder text, so the row is never left blank.
        holder.setText(R.id.item_user_msg,if (item.info.isNullOrEmpty())"未知" else item.info)
    }


    data class UserInfoType(var type:String,var info: String?)
}
