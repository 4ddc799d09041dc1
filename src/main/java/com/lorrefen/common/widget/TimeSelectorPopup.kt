/*
 * Uses its own layout for the library time picker popup, recolours the cancel and confirm buttons
 * after the base popup builds its views, and turns off cyclic scrolling on the wheel it owns.
 */
package com.lorrefen.common.widget

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lxj.xpopupext.popup.TimePickerPopup
import com.lxj.xpopupext.view.WheelTime
import com.lorrefen.common.R

class TimeSelectorPopup(context: Context) : TimePickerPopup(context) {
    override fun getImplLayoutId() = R.layout.popup_time_picker

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.btnCancel)?.setTextColor(ContextCompat.getColor(context, R.color.color_C0))
        findViewById<TextView>(R.id.btnConfirm)?.setTextColor(ContextCompat.getColor(context, R.color.color_C0))

        // wheelTime is private in TimePickerPopup, so it is read via reflection
        val declaredField = TimePickerPopup::class.java.getDeclaredField("wheelTime")
        declaredField.isAccessible = true
        val picker = declaredField.get(this) as WheelTime
        picker.setCyclic(false)
    }
}
