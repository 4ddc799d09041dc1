/*
 * Shows yes/no questions, each with the question text from type and a marker on yes, on no or on
 * neither, depending on answer.
 */
package org.quavirix.free.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.quavirix.free.R

class StarQuestAdapter(list: MutableList<StarQuestAdapter.StarQuestData>) :
    BaseQuickAdapter<StarQuestAdapter.StarQuestData, BaseViewHolder>(R.layout.ma_item_star_quest, list) {

    /**
     * Registering these ids sends taps on the yes and no layouts to the adapter's child click
     * listener, which the owner sets up. convert itself changes no answer.
     */
    init {
        addChildClickViewIds(R.id.item_y_lay)
        addChildClickViewIds(R.id.item_n_lay)
    }

    override fun convert(holder: BaseViewHolder, item: StarQuestData) {
        holder.setText(R.id.item_star_quest_tx,item.type)
        // A null answer means unanswered, so both icons show the default state.
        if(item.answer == null){
            holder.setImageResource(R.id.item_yes_im, R.mipmap.ma_icon_simple_default)
            holder.setImageResource(R.id.item_no_im, R.mipmap.ma_icon_simple_default)
        }else if(item.answer!!){
            holder.setImageResource(R.id.item_yes_im, R.mipmap.ma_icon_simple_selected)
            holder.setImageResource(R.id.item_no_im, R.mipmap.ma_icon_simple_default)
        }else{
            holder.setImageResource(R.id.item_yes_im, R.mipmap.ma_icon_simple_default)
            holder.setImageResource(R.id.item_no_im, R.mipmap.ma_icon_simple_selected)
        }
    }

    /**
     * A question text paired with its answer: true for yes, false for no, null when not answered.
     */
    data class StarQuestData(
        var type: String,
        var answer: Boolean?
    )
}
