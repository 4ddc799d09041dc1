/*
 * Builds the list in onCreate: each DictBean's dictName fills item_quit_txt in a mine_item_quit
 * row, over a copy of the given list. setOnClick may be called any time before a tap, since the
 * handler reads the field only when the tap happens.
 */
package com.lorrefen.mine.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorrefen.common.net.json.DictBean
import com.lorrefen.mine.R
import com.lorrefen.mine.databinding.MinePopupQuitBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * Dialog listing the precept levels (dictionary quitLevel). A tap hands the level to the listener
 * and closes the dialog.
 */
@SuppressLint("ViewConstructor")
class QuitLevelPopup(context: Context, private val list: List<DictBean>) : CenterPopupView(context) {

    private var onClick: ((DictBean) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.mine_popup_quit

    override fun onCreate() {
        super.onCreate()
        val binding = MinePopupQuitBinding.bind(popupImplView)
        val adapter = object : BaseQuickAdapter<DictBean, BaseViewHolder>(R.layout.mine_item_quit, list.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: DictBean) {
                holder.setText(R.id.item_quit_txt, item.dictName)
            }
        }
        // The listener gets the entry at the tapped position, then the dialog closes; with none
        // set, the tap only closes it.
        adapter.setOnItemClickListener { _, _, position ->
            onClick?.invoke(adapter.data[position])
            dismiss()
        }
        binding.popQuitRec.layoutManager = LinearLayoutManager(context)
        binding.popQuitRec.adapter = adapter
    }

    fun setOnClick(listener: (DictBean) -> Unit) {
        onClick = listener
    }
}
