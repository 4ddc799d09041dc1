/*
 * Debounces clicks per listener instance by keeping the time of the last accepted click;
 * subclasses get onMultiClick only for clicks that pass the gap check.
 */
package com.base.util;

import android.view.View;

/**
 * Click listener that drops clicks coming less than 350 ms after the last accepted one.
 */
public abstract class OnMulClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_TIME = 350;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Dropped clicks do not update lastClickTime, so taps at 0, 200 and 400 ms run
        // onMultiClick at 0 and at 400 (200 < 350, 400 >= 350). The initial 0 lets the first click
        // always pass.
        if (now - lastClickTime >= MIN_CLICK_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
