package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Stand-in for XPopup's BottomListPopupView (XPopup is not served): a list of texts (with optional
 * icons); tapping a row calls the OnSelectListener and, with autoDismiss, closes the popup.
 */
public class BottomListPopupView extends BottomPopupView {
    protected CharSequence title;
    protected String[] data;
    protected int[] iconIds;
    protected int checkedPosition = -1;
    protected OnSelectListener selectListener;

    public BottomListPopupView(Context context) {
        super(context);
    }

    /**
     * Both layout ids are ignored here, while in XPopup they replace the default list and item
     * layouts.
     */
    public BottomListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
    }

    public BottomListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public BottomListPopupView setStringData(String[] data, int[] iconIds) {
        return setStringData(null, data, iconIds);
    }

    public BottomListPopupView setCheckedPosition(int position) {
        this.checkedPosition = position;
        return this;
    }

    public BottomListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (getImplLayoutId() == 0) {
            addView(ListPopupHelper.build(getContext(), popupInfo.isDarkTheme, title, data, iconIds, checkedPosition,
                    (position, text) -> ListPopupHelper.select(this, selectListener, position, text)));
        }
    }
}
