/*
 * Shows dictionary entries as tappable chips, with at most one highlighted at a time, and reports
 * each tap to the listener along with the adapter's code. The chosen row's layout position is kept
 * in checkItem. convert paints each bound row from it. The click handler unhighlights the earlier
 * choice if it is visible, toggles the tapped row, updates checkItem and then calls the listener.
 * reset clears the choice from outside.
 */
package org.quavirix.free.adapter

import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrefen.common.net.json.DictBean

import org.quavirix.free.R
import org.quavirix.free.listener.OnCheckDictViewCallback

class ScreenAdapter(list: MutableList<DictBean>, var code: String, var listener: OnCheckDictViewCallback) :
    BaseQuickAdapter<DictBean, BaseViewHolder>(R.layout.ma_item_screen, list) {

    /**
     * -1 means nothing is chosen; any other value is a layout position into data.
     */
    var checkItem = -1

    /**
     * With no choice this returns a placeholder DictBean(0, "", "") instead of null, so the
     * listener always receives an object.
     */
    fun getCheckData():DictBean?{
        if (checkItem == -1){
            return DictBean(0, "", "")
        }
        return data[checkItem]
    }

    /**
     * Clears the choice. A chosen row that is off screen has no view; convert unhighlights it
     * when it is bound again.
     */
    fun reset(){
        if (checkItem != -1){
            var screeningLay = getViewByPosition(checkItem, R.id.rl_screening) as RelativeLayout?
            if (screeningLay != null){
                var conditionsTxt = screeningLay.findViewById<View>(R.id.conditions_txt) as AppCompatTextView
                setCheck(false,screeningLay,conditionsTxt)
            }
            checkItem = -1
        }
    }

    /**
     * The background drawable and the text color together mark a row as highlighted. The click
     * handler later reads the white text color back as the highlighted state.
     */
    fun setCheck(isCheck : Boolean,screeningLay : RelativeLayout,conditionsTxt : AppCompatTextView){
        if(isCheck){
            screeningLay.setBackgroundResource(R.drawable.shape_c0_16)
            conditionsTxt.setTextColor(context.resources.getColor(R.color.white))
        }else{
            screeningLay.setBackgroundResource(R.drawable.shape_grayf4_16)
            conditionsTxt.setTextColor(context.resources.getColor(R.color.cor_33))
        }

    }
    override fun convert(holder: BaseViewHolder, item: DictBean) {
        holder.setText(R.id.conditions_txt,item.dictName)
        val screeningLay = holder.getView<RelativeLayout>(R.id.rl_screening)
        // A recycled view may carry another row's highlight.
        setCheck(holder.layoutPosition == checkItem,screeningLay,holder.getView(R.id.conditions_txt))
        screeningLay.setOnClickListener {
            if(checkItem != -1 && checkItem != holder.layoutPosition){
                // The earlier choice has a view only while it is on screen.
                val preScreeningLay = getViewByPosition(checkItem, R.id.rl_screening) as RelativeLayout?
                if (preScreeningLay != null){
                    val preConditionsTxt = preScreeningLay.findViewById<View>(R.id.conditions_txt) as AppCompatTextView
                    setCheck(false,preScreeningLay,preConditionsTxt)
                }
            }

            val conditionsTxt = holder.getView<AppCompatTextView>(R.id.conditions_txt)
            // The toggle is decided from the current text color, so white text means the row is
            // on. For example, tapping row 2 twice first paints it and sets checkItem to 2. The
            // second tap sees white, unpaints it and sets checkItem back to -1.
            setCheck(conditionsTxt.currentTextColor != context.resources.getColor(R.color.white),screeningLay,conditionsTxt)

            if (checkItem != holder.layoutPosition){
                checkItem = holder.layoutPosition
            }else{
                checkItem = -1
            }

            // This runs after checkItem is updated, so getCheckData returns the new choice, or the
            // placeholder when the tap cleared it.
            listener.onItemClick(code,getCheckData())

        }
    }
}
