package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.lxj.xpopup.enums.PopupPosition;

/** Stand-in for XPopup's DrawerPopupView (XPopup is not served): a full-height side panel. */
public class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return position(PopupPosition.Left) == PopupPosition.Right ? Gravity.END | Gravity.FILL_VERTICAL : Gravity.START | Gravity.FILL_VERTICAL;
    }

    @Override
    protected int getPopupHeight() {
        return super.getPopupHeight() != 0 ? super.getPopupHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDefaultWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
