/*
 * The sheet's list is built in onCreate, once its layout exists, over a copy of the given entries.
 * The listener and title are read from fields, so both may be set before showing. binding stays
 * null until onCreate.
 */
package com.lorrefen.mine.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrefen.common.net.json.DictBean
import com.lorrefen.mine.R
import com.lorrefen.mine.adpter.IdentifyAdapter
import com.lorrefen.mine.databinding.MinePopIdentifyBoBinding
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom sheet listing dictionary entries (certificate types, identities). A tap hands the entry
 * to the listener and closes the sheet.
 */
@SuppressLint("ViewConstructor")
class IdentifyPopup(private val list: List<DictBean>, context: Context) : BottomPopupView(context) {

    private var binding: MinePopIdentifyBoBinding? = null
    private var onItemSelect: ((DictBean) -> Unit)? = null
    private var title: CharSequence? = null

    override fun getImplLayoutId(): Int = R.layout.mine_pop_identify_bo

    override fun onCreate() {
        super.onCreate()
        // popupImplView holds the mine_pop_identify_bo layout only from onCreate on, so the
        // binding is made here.
        val b = MinePopIdentifyBoBinding.bind(popupImplView)
        binding = b
        title?.let { b.identifyType.text = it }
        val adapter = IdentifyAdapter(list.toMutableList())
        // The listener runs before dismiss; with no listener set, a tap only closes the sheet.
        adapter.setOnItemClickListener { _, _, position ->
            onItemSelect?.invoke(adapter.data[position])
            dismiss()
        }
        b.popIdentifyRec.layoutManager = LinearLayoutManager(context)
        b.popIdentifyRec.adapter = adapter
    }

    fun setOnItemSelect(listener: (DictBean) -> Unit) {
        onItemSelect = listener
    }

    /** May be called before or after the sheet is first shown. */
    fun setTitleText(text: CharSequence) {
        title = text
        // Before onCreate, binding is null and only title is stored; onCreate then applies it.
        binding?.identifyType?.text = text
    }
}
