/*
 * Shows a centered popup that inflates the ma_popup_unbind layout, adding nothing beyond
 * CenterPopupView's own behavior.
 */
package org.quavirix.free.widget

import android.content.Context

import com.lxj.xpopup.core.CenterPopupView

import org.quavirix.free.R

class HintPopup(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.ma_popup_unbind
    }

    override fun onCreate() {
        super.onCreate()
    }
}
