package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * Stand-in for XPopup's AttachPopupView (XPopup is not served): a popup next to popupInfo.atView,
 * below it unless PopupPosition.Top is asked for, moved by offsetX/offsetY.
 */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.TOP | Gravity.START;
    }

    @Override
    protected void placeInShadow(FrameLayout.LayoutParams lp) {
        if (popupInfo.atView == null) {
            lp.gravity = Gravity.CENTER;
            return;
        }
        int[] loc = new int[2];
        popupInfo.atView.getLocationOnScreen(loc);
        int x = loc[0] + popupInfo.offsetX;
        if (popupInfo.isCenterHorizontal) {
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            x = popupInfo.offsetX;
        }
        int y;
        // Stays below the anchor unless Top is set; XPopup also flips the popup above the anchor
        // when too little room is left below it.
        if (position(PopupPosition.Bottom) == PopupPosition.Top) {
            lp.gravity = (lp.gravity & ~Gravity.VERTICAL_GRAVITY_MASK) | Gravity.BOTTOM;
            y = getResources().getDisplayMetrics().heightPixels - loc[1] - popupInfo.offsetY;
            lp.bottomMargin = Math.max(0, y);
        } else {
            y = loc[1] + popupInfo.atView.getHeight() + popupInfo.offsetY;
            lp.topMargin = Math.max(0, y);
        }
        lp.leftMargin = Math.max(0, x);
    }
}
