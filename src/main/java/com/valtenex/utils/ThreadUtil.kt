/*
 * One Handler on the main looper, made once, queues every action. Even a delay of 0 runs the
 * action later, not inline.
 */
package com.valtenex.utils

import android.os.Handler
import android.os.Looper

object ThreadUtil {
    private val handler = Handler(Looper.getMainLooper())

    /** Runs action on the main thread after delayMillis. */
    fun runOnUiThread(action: () -> Unit, delayMillis: Long) {
        handler.postDelayed(action, delayMillis)
    }
}
