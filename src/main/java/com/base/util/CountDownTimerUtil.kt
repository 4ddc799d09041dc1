/*
 * Builds a CountDownTimer that disables a TextView and shows the remaining seconds on each tick,
 * then re-enables it with a fixed label when done; the caller must call start() on the result.
 */
package com.base.util

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.TextView

object CountDownTimerUtil {

    fun initCodeTime(codeText: TextView): CountDownTimer {
        return object : CountDownTimer(60030L, 1000) {

            @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59030 ms left shows as 59, and the first tick,
                // near 60030 ms, shows 60.
                codeText.text = "${millisUntilFinished / 1000}s后尝试"
                codeText.isEnabled = false
            }

            override fun onFinish() {
                codeText.text = "获取验证码"
                codeText.isEnabled = true
            }
        }
    }

}
