package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.PopupViews;

/** Part of the XPopup stand-in (XPopup is not served): the rows of the list popups. */
final class ListPopupHelper {
    private ListPopupHelper() {
    }

    interface OnRow {
        void onRow(int position, String text);
    }

    static LinearLayout build(Context context, boolean dark, CharSequence title, String[] data, int[] iconIds, int checked, OnRow onRow) {
        LinearLayout card = PopupViews.card(context, dark);
        int textColor = dark ? 0xFFEEEEEE : 0xFF333333;
        if (title != null && title.length() > 0) card.addView(PopupViews.text(context, title, 17, textColor));
        ScrollView scroll = new ScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                TextView row = PopupViews.text(context, data[i], 15, i == checked ? 0xFFC0392B : textColor);
                row.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                if (iconIds != null && i < iconIds.length && iconIds[i] != 0) {
                    row.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                    row.setCompoundDrawablePadding(PopupViews.dp(context, 8));
                }
                final int position = i;
                row.setOnClickListener(v -> onRow.onRow(position, data[position]));
                rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        card.addView(scroll);
        return card;
    }

    static void select(com.lxj.xpopup.core.BasePopupView popup, OnSelectListener listener, int position, String text) {
        if (listener != null) listener.onSelect(position, text);
        if (Boolean.TRUE.equals(popup.popupInfo.autoDismiss)) popup.dismiss();
    }

}
