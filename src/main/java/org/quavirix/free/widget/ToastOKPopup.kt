/*
 * Centred popup with an OK button whose click action is supplied later through setOKClick.
 */
package org.quavirix.free.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.lxj.xpopup.core.CenterPopupView
import org.quavirix.free.R

class ToastOKPopup(mContext: Context) : CenterPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.ma_popup_ok

    /**
     * Looks up the button in the inflated layout and never dismisses the popup itself.
     */
    fun setOKClick(okClick:()->Unit){
        val confirmBtn=findViewById<AppCompatTextView>(R.id.popup_ok_btn)
        confirmBtn.setOnClickListener {
            okClick()
        }
    }
}
