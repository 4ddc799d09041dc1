package com.lxj.xpopup.core;

import android.content.Context;

/** Stand-in for XPopup's CenterPopupView (XPopup is not served): a popup in the screen centre. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getDefaultWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
