package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnInputConfirmListener (XPopup is not served). */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
