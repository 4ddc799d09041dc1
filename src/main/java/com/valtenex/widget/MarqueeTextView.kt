/*
 * A text view whose marquee runs without focus: isFocused reports true while the marquee is on,
 * because TextView only animates a marquee for a focused or selected view.
 */
package com.valtenex.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line title that scrolls when marquee is enabled, without needing focus.
 */
class MarqueeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var marqueeEnable = false

    fun setMarqueeEnable(enable: Boolean) {
        marqueeEnable = enable
        setSingleLine(true)
        ellipsize = if (enable) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
        // -1 repeats the marquee without end.
        marqueeRepeatLimit = -1
        isSelected = enable
    }

    override fun isFocused(): Boolean = marqueeEnable || super.isFocused()
}
