/*
 * Runs on every global layout pass of the decor view and compares the visible frame height with
 * the last one recorded.
 */
package com.valtenex.utils

import android.app.Activity
import android.graphics.Rect

/**
 * Watches the visible height of the activity's window: a drop of more than 200 px means the soft
 * keyboard opened, a rise of as much that it closed.
 */
class SoftKeyBoardListener(activity: Activity) {
    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    private var listener: OnSoftKeyBoardChangeListener? = null
    private var visibleHeight = 0

    init {
        val rootView = activity.window.decorView
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val height = r.height()
            // The first pass only records a baseline. Later changes of 200 px or less are ignored
            // and leave the baseline unchanged.
            if (visibleHeight == 0) {
                visibleHeight = height
            } else if (visibleHeight - height > 200) {
                // Reports the change, not the new height: a drop from 1800 to 1000 px reports 800.
                listener?.keyBoardShow(visibleHeight - height)
                visibleHeight = height
            } else if (height - visibleHeight > 200) {
                listener?.keyBoardHide(height - visibleHeight)
                visibleHeight = height
            }
        }
    }

    fun setListener(listener: OnSoftKeyBoardChangeListener) {
        this.listener = listener
    }
}
