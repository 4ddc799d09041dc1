package com.lxj.xpopup.enums;

/** Stand-in for XPopup's PopupPosition (XPopup is not served): where a popup sits. */
public enum PopupPosition {
    Left, Right, Top, Bottom
}
