package org.quavirix.free.adapter

import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.get

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrefen.common.net.json.DictBean

import org.quavirix.free.R
import org.quavirix.free.listener.OnCheckDictViewCallback

/**
 * Single-choice list of DictBean rows. Each click reports the current choice, or its empty
 * placeholder, to listener along with this adapter's code.
 */
class ScreenAdapter(list: MutableList<DictBean>, var code: String, var listener: OnCheckDictViewCallback) :
    BaseQuickAdapter<DictBean, BaseViewHolder>(R.layout.ma_item_screen, list) {

    /**
     * Position in data of the chosen row, or -1 when nothing is chosen.
     */
    var checkItem = -1

    /**
     * With no choice this returns DictBean(0, "", "") rather than null, so the listener always
     * receives a bean.
     */
    fun getCheckData():DictBean?{
        if (checkItem == -1){
            return DictBean(0, "", "")
        }
        return data[checkItem]
    }

    /**
     * Clears the highlight only when checkItem is below the number of attached child views.
     * Otherwise checkItem keeps its value.
     */
    fun reset(){
        var itemCount = recyclerView.childCount
        if (checkItem in 0 until itemCount){
            var screeningLay = recyclerView.get(checkItem) as RelativeLayout
            var conditionsTxt = screeningLay.findViewById<View>(R.id.conditions_txt) as AppCompatTextView
            setCheck(false,screeningLay,conditionsTxt)
            checkItem = -1
        }
    }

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
        screeningLay.setOnClickListener {
            if(checkItem != -1 && checkItem != holder.layoutPosition){
                val preScreeningLay = recyclerView.get(checkItem) as RelativeLayout
                val preConditionsTxt = preScreeningLay.findViewById<View>(R.id.conditions_txt) as AppCompatTextView
                setCheck(false,preScreeningLay,preConditionsTxt)
            }

            val conditionsTxt = holder.getView<AppCompatTextView>(R.id.conditions_txt)
            // The text colour serves as the selected flag here: white means selected, so a click
            // on a white row turns it off.
            setCheck(conditionsTxt.currentTextColor != context.resources.getColor(R.color.white),screeningLay,conditionsTxt)

            // Clicking the same row twice deselects it and sets -1.
            if (checkItem != holder.layoutPosition){
                checkItem = holder.layoutPosition
            }else{
                checkItem = -1
            }

            listener.onItemClick(code,getCheckData())

        }
    }
}
