package com.lxj.xpopupext.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

/** Part of the XPopupExt stand-in (not served): the default picker layout and id look-ups. */
final class PickerViews {
    private PickerViews() {
    }

    /** A view of the subclass's own layout, found by its id name. */
    static <V extends View> V find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    static LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xFFFFFFFF);
        return column;
    }

    static TextView[] buttonRow(LinearLayout column) {
        Context context = column.getContext();
        LinearLayout row = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (TextView b : new TextView[]{cancel, confirm}) {
            b.setPadding(pad, pad, pad, pad);
            b.setTextColor(0xFF333333);
        }
        row.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        confirm.setGravity(android.view.Gravity.END);
        row.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        column.addView(row);
        return new TextView[]{cancel, confirm};
    }

    static WheelView[] wheelRow(LinearLayout column, int count) {
        LinearLayout row = new LinearLayout(column.getContext());
        WheelView[] wheels = new WheelView[count];
        for (int i = 0; i < count; i++) {
            wheels[i] = new WheelView(column.getContext());
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        column.addView(row);
        return wheels;
    }
}
