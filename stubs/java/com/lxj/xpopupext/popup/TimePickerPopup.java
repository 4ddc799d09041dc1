package com.lxj.xpopupext.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.TimePickerListener;
import com.lxj.xpopupext.view.WheelTime;

import java.util.Calendar;

/**
 * Stand-in for XPopupExt's TimePickerPopup (not served): a bottom date/time picker. A subclass
 * layout names its views btnCancel, btnConfirm, year, month, day, hour, min, second.
 */
public class TimePickerPopup extends BottomPopupView {
    public enum Mode {
        YMDHMS, YMDHM, YMDH, YMD, YM, Y
    }

    private Mode mode = Mode.YMD;
    private Calendar startDate, endDate, date;
    private TimePickerListener timePickerListener;
    private WheelTime wheelTime;
    private View cancelView, confirmView;
    private WheelView[] wheels;

    public TimePickerPopup(Context context) {
        super(context);
    }

    public TimePickerPopup setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public TimePickerPopup setDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerPopup setDefaultDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerPopup setTimePickerListener(TimePickerListener listener) {
        this.timePickerListener = listener;
        return this;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (getImplLayoutId() == 0) {
            LinearLayout column = PickerViews.column(getContext());
            View[] buttons = PickerViews.buttonRow(column);
            cancelView = buttons[0];
            confirmView = buttons[1];
            wheels = PickerViews.wheelRow(column, 6);
            addView(column);
        } else {
            cancelView = PickerViews.find(this, "btnCancel");
            confirmView = PickerViews.find(this, "btnConfirm");
            String[] names = {"year", "month", "day", "hour", "min", "second"};
            wheels = new WheelView[6];
            for (int i = 0; i < 6; i++) wheels[i] = PickerViews.find(this, names[i]);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        int shown = 6 - mode.ordinal();
        boolean[] type = new boolean[6];
        for (int i = 0; i < 6; i++) type[i] = i < shown;
        wheelTime = new WheelTime(wheels[0], wheels[1], wheels[2], wheels[3], wheels[4], wheels[5], type);
        wheelTime.setRangDate(startDate, endDate);
        Calendar c = date != null ? date : Calendar.getInstance();
        wheelTime.setSelectChangeCallback(() -> {
            if (timePickerListener != null) timePickerListener.onTimeChanged(wheelTime.getDate());
        });
        wheelTime.setPicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        if (cancelView != null) cancelView.setOnClickListener(v -> dismiss());
        if (confirmView != null) confirmView.setOnClickListener(v -> {
            if (timePickerListener != null) timePickerListener.onTimeConfirm(wheelTime.getDate(), v);
            dismiss();
        });
    }
}
