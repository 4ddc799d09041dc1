package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.lxj.xpopup.core.AttachPopupView;

/** Stand-in for XPopup's PartShadowPopupView (XPopup is not served): a full-width panel under its anchor. */
public class PartShadowPopupView extends AttachPopupView {
    /**
     * The shadow here covers the whole screen, while XPopup shades only below the anchor.
     */
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getDefaultWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
