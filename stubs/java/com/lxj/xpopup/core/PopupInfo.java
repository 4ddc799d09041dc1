package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** Stand-in for XPopup's PopupInfo (XPopup is not served): the options a Builder collects. */
public class PopupInfo {
    public View atView;
    public Boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
    public Boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = true;
    public PopupPosition popupPosition;
    public int offsetX, offsetY;
    public int maxWidth, maxHeight, popupWidth, popupHeight;
    public boolean hasStatusBarShadow = false;
    /**
     * Never read in this stub, while XPopup lets a popup be dragged closed when this is set.
     */
    public boolean enableDrag = true;
    public boolean isCenterHorizontal = false;
    public boolean isRequestFocus = true;
    public boolean isDarkTheme = false;
    public boolean isDestroyOnDismiss = false;
    public boolean moveUpToKeyboard = true;
    public XPopupCallback xPopupCallback;
}
