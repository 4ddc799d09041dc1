/*
 * Shows one row per specification group, each holding a flow layout of tags, and records which tag
 * was picked in each row. A tap restyles the tapped tag and stores its text under the row's
 * position through addSelectedList. It then calls the callback, so the owner can read the combined
 * choice from getSelected.
 */
package org.quavirix.free.adapter

import android.annotation.SuppressLint
import androidx.core.view.get
import com.base.util.AnimationUtil
import com.base.widget.RoundTextView
import com.base.widget.flowlayout.TagFlowLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrefen.common.util.TagFlowUtil
import org.quavirix.free.R
import org.quavirix.free.json.GoodsChooseBean
import org.quavirix.free.listener.OnCheckDictViewCallback

/**
 * 选择商品规格
 */
class GoodsChooseAdapter(list: MutableList<GoodsChooseBean>,var callback: OnCheckDictViewCallback):
    BaseQuickAdapter<GoodsChooseBean, BaseViewHolder>(R.layout.ma_item_popup_bottom,list) {

    /**
     * One slot per row, indexed by row position and filled with empty strings on the first
     * selection.
     */
    private var selectedList = mutableListOf<String>() //存储 已选中


    internal fun addSelectedList(position: Int,value: String?) {
        if (value == null||  value.isEmpty()) return
        // The padding happens only once, so the list length is the row count at the first
        // selection, and later positions must stay below it.
        if (selectedList.size == 0) {
            for ((index,_) in data.withIndex()) {
                selectedList.add("")
            }
        }

        selectedList[position] = value
    }

    fun getSelected(): String {
        var result = ""
        if (selectedList.size > 0) {
            selectedList.forEach {
                // An empty result means nothing has been written yet, so leading empty slots add
                // no comma: ["Red","L"] gives "Red,L" and ["","L"] gives "L".
                when (result.isEmpty()) {
                    true -> {
                        result = it
                    }
                    else -> {
                        result = "${result},${it}"
                    }
                }
            }
        }
        return result
    }


    @SuppressLint("ResourceAsColor")
    override fun convert(holder: BaseViewHolder, item: GoodsChooseBean) {

        holder.setText(R.id.tv_text,item.key)
        val view: TagFlowLayout = holder.getView(R.id.item_popup_bottom_rec)

        //记录最后一次选中的子标签的Position
        var recClickPosition = -1

        TagFlowUtil.initFlowLayout(context,view,item.valueArray,R.layout.ma_tag_layout){ position,data,v ->

            AnimationUtil.scaleAnimation(v)

            // recClickPosition starts at -1, so the previous tag is recoloured only after a tap in
            // this row's current bind.
            if(recClickPosition>=0){
                val preFlowLayout = view[recClickPosition]
                val preTagTxt = preFlowLayout.findViewById<RoundTextView>(R.id.tag_txt)
                preTagTxt.setContentColorResource(R.color.cor_F4)
            }

           val tagFlowLayout = view[position]
           val tagTxt = tagFlowLayout.findViewById<RoundTextView>(R.id.tag_txt)
            tagTxt.setContentColorResource(R.color.cor_C0)

            recClickPosition = position

            addSelectedList(holder.layoutPosition,data)
            callback.onItemClick("",null)
        }
    }

}
