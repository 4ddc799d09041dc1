/*
 * Shows a centred dialog listing every CancelReason value, lets the user select one and toggle a
 * switch image, and on confirm reports both through the callback given to selectedCallBack.
 */
package org.quavirix.free.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.util.AnimationUtil
import com.base.util.ToastUtil
import com.lxj.xpopup.core.CenterPopupView
import org.quavirix.free.ParamsEnum
import org.quavirix.free.R
import org.quavirix.free.adapter.ReasonAdapter

class ReasonPopup(mContext: Context) : CenterPopupView(mContext) {

    /**
     * Receives isAdd first and the chosen reason's type second; if never set, confirm does
     * nothing.
     */
    private var selectedBack:((Int,Int)->Unit)? = null

    /**
     * Starts at 0 and flips between 0 and 1 on each tap of defaultImg, which swaps the icon to
     * match.
     */
    private var isAdd = 0

    fun selectedCallBack(back:(Int, Int)->Unit){
        selectedBack = back
    }

    override fun getImplLayoutId(): Int = R.layout.ma_popup_reason

    override fun onCreate() {
        super.onCreate()

        val reasons = ParamsEnum.CancelReason.values().toList()

        val defaultImg = findViewById<AppCompatImageView>(R.id.res_default_img)
        val confirmTxt = findViewById<AppCompatTextView>(R.id.res_confirm_txt)
        val cancel = findViewById<AppCompatTextView>(R.id.res_cancel_txt)
        val reasonRec = findViewById<RecyclerView>(R.id.reason_rec)
        reasonRec.layoutManager = LinearLayoutManager(context)
        // The adapter holds a copy of reasons in the same order, so reasons[selectedPosition] is
        // the tapped item.
        val adapter = ReasonAdapter(reasons.toMutableList())
        reasonRec.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelected(position)
        }

        confirmTxt.setOnClickListener {

            // -1 means nothing is selected. Confirm never dismisses the dialog, so the callback
            // must close it.
            if (adapter.selectedPosition != -1){
                selectedBack?.invoke(isAdd, reasons[adapter.selectedPosition].type)
            }else{
                ToastUtil.showShort(context,"请选择原因")
            }
        }

        cancel.setOnClickListener {
            dismiss()
        }

        defaultImg.setOnClickListener {
            AnimationUtil.scaleAnimation(it)
            if (isAdd == 0){
                isAdd = 1
                defaultImg.setImageResource(R.mipmap.ma_icon_switch_selected)
            }else{
                isAdd = 0
                defaultImg.setImageResource(R.mipmap.ma_icon_switch)
            }
        }
    }
}
