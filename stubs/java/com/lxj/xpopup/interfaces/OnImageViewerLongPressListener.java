package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnImageViewerLongPressListener (XPopup is not served). */
public interface OnImageViewerLongPressListener {
    void onLongPressed(com.lxj.xpopup.core.BasePopupView popupView, int position);
}
