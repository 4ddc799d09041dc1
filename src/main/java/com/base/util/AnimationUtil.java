/*
 * Click-feedback animations built on ViewPropertyAnimator, where each one chains a second
 * animation in withEndAction to bring the view back to full scale or full opacity.
 */
package com.base.util;

import android.view.View;

/**
 * Short click feedback animations.
 */
public class AnimationUtil {

    public static void scaleAnimation(View view) {
        scaleAnimation(view, 0.95f);
    }

    /** Shrinks the view to scale and back. */
    public static void scaleAnimation(View view, float scale) {
        if (view == null) return;
        // Cancelling first stops any animation still running on this view, so a new tap starts
        // from the view's current scale.
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(80)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(80).start())
                .start();
    }

    /** Dims the view to alpha and back. */
    public static void alphaAnimation(View view, float alpha) {
        alphaAnimation(view, alpha, 160);
    }

    /** Shows the view, fading it in from transparent to alpha over duration ms. */
    public static void alphaAnimation(View view, float alpha, int duration) {
        if (view == null) return;
        // An alpha of 1 or more makes the view visible and fades it in from 0. A lower alpha dims
        // to that value in half the duration and returns to 1 in the other half, so 160 ms gives
        // 80 ms each way.
        if (alpha >= 1f) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            view.animate().alpha(alpha).setDuration(duration).start();
        } else {
            view.animate().alpha(alpha).setDuration(duration / 2)
                    .withEndAction(() -> view.animate().alpha(1f).setDuration(duration / 2).start())
                    .start();
        }
    }
}
