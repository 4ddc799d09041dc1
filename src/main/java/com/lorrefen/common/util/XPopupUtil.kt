/*
 * Shows two kinds of XPopup dialogs: a list popup anchored to a view, and a date picker.
 * attachPopup builds the list with optional icons and passes selectListener straight through as
 * the selection callback. timePicker configures either TimeSelectorPopup or the plain
 * TimePickerPopup in the same way, then shows it through a new XPopup builder.
 */
package com.lorrefen.common.util

import android.content.Context
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.TimePickerListener
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopupext.popup.TimePickerPopup
import com.lorrefen.common.widget.TimeSelectorPopup
import java.util.Calendar
import java.util.Date

object XPopupUtil {
    fun attachPopup(context: Context, view: View,list: Array<String>,iconList:Array<Int>? = null,selectListener:((position: Int, text: String)->Unit)){
        val popup: BasePopupView = XPopup.Builder(context)
            .hasShadowBg(false)
            .isCenterHorizontal(true)
            .atView(view)
            .asAttachList(
                list,
                iconList?.toIntArray(), selectListener,
                0, 0);
        popup.show()
    }



    fun timePicker(
        context: Context,
        defaultDate: Date = Date(),
        isShowConfirmYear:Boolean = true,
        onTimeChange: (Date?)->Unit,
        onTimeConfirm:(date: Date,view: View?)->Unit,
        mode: TimePickerPopup.Mode = TimePickerPopup.Mode.YMD
    ) {
        // defaultDate is wrapped in a Calendar because setDefaultDate takes a Calendar.
        val timePicker = Calendar.getInstance()
        timePicker.time = defaultDate

        // isShowConfirmYear picks TimeSelectorPopup over the plain picker; both get the same
        // range, listener, default date and mode below.
        val popup = if(isShowConfirmYear) TimeSelectorPopup(context) else TimePickerPopup(context)
        val calendar = Calendar.getInstance()

        // This calendar becomes the earliest selectable date; the latest is the current moment, so
        // future dates cannot be picked.
        calendar[1949, 12] = 31
        popup
            .setDateRange(calendar, Calendar.getInstance())
            .setTimePickerListener(object : TimePickerListener {
                override fun onTimeChanged(date: Date?) {
                    onTimeChange.invoke(date)
                }

                override fun onTimeConfirm(date: Date, view: View?) {
                    onTimeConfirm.invoke(date,view)
                }
            })
            .setDefaultDate(timePicker)
            .setMode(mode)
        XPopup.Builder(context)
            .asCustom(popup)
            .show()
    }
}
