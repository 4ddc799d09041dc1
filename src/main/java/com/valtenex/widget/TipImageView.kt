/*
 * Draws the image as usual, then a red dot over it while showTip is true.
 */
package com.valtenex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image with a red dot in its top right corner while showTip is set.
 */
class TipImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }

    var showTip = false
        set(value) {
            field = value
            // invalidate schedules onDraw again, so the dot appears or disappears at once.
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A circle of radius 8 px, centred 10 px from the top and right edges.
        if (showTip) canvas.drawCircle(width - 10f, 10f, 8f, paint)
    }
}
