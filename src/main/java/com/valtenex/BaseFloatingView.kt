/*
 * Lets a LinearLayout shown in its own window be dragged. Touch events go to a GestureDetector
 * that calls back into this view: onDown records the finger's raw screen position, and onScroll
 * shifts the window by the change since then. The view must already be added through a
 * WindowManager before the first drag. Taps, flings, long presses and show-press do nothing.
 */
package com.valtenex

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.LinearLayout

@SuppressLint("ViewConstructor")
class BaseFloatingView constructor(mContext: Context, attrs: AttributeSet? = null) :
    LinearLayout(mContext, attrs), GestureDetector.OnGestureListener {
    private var lastX = 0f
    private var lastY = 0f
    val mWindowManager: WindowManager
    private val mGestureDetector: GestureDetector
    private var windowParams: WindowManager.LayoutParams? = null


    init {
        mWindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mGestureDetector = GestureDetector(mContext, this)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {

        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        lastX = e.rawX
        lastY = e.rawY
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

        return false
    }

    // Moves the floating window by the finger's offset since the last event
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (windowParams == null) {
            // The cast needs WindowManager.LayoutParams, so it throws unless the view was added to
            // a window; the cached object is then edited in place on every drag.
            windowParams = layoutParams as WindowManager.LayoutParams
        }
        // Raw coordinates are screen-based, so the window's own movement does not change them. For
        // example, lastX 100 and rawX 130 give x += 30, with any fraction dropped by toInt.
        val newX = e2.rawX
        val newY = e2.rawY
        val offX = newX - lastX
        val offY = newY - lastY
        windowParams!!.x += offX.toInt()
        windowParams!!.y += offY.toInt()
        mWindowManager.updateViewLayout(this, windowParams)
        lastX = newX
        lastY = newY
        return false
    }


    override fun onLongPress(e: MotionEvent) {

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mGestureDetector.onTouchEvent(event)
    }
}
