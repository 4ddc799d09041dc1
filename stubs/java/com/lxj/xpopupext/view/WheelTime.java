package com.lxj.xpopupext.view;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for XPopupExt's WheelTime (not served): six wheels (year .. second) kept inside a date
 * range; type[i] says whether wheel i is shown.
 */
public class WheelTime {
    private final WheelView[] wheels;
    private final boolean[] type;
    private Calendar start, end;
    private Runnable changeCallback;

    public WheelTime(WheelView year, WheelView month, WheelView day, WheelView hour, WheelView min, WheelView second, boolean[] type) {
        this.wheels = new WheelView[]{year, month, day, hour, min, second};
        this.type = type;
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            wheels[i].setVisibility(type[i] ? WheelView.VISIBLE : WheelView.GONE);
            wheels[i].setOnItemSelectedListener(index -> refresh(getCalendar()));
        }
    }

    public void setSelectChangeCallback(Runnable callback) {
        this.changeCallback = callback;
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        this.start = startDate;
        this.end = endDate;
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) if (wheel != null) wheel.setCyclic(cyclic);
    }

    public void setPicker(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        refresh(c);
    }

    private int value(int i, int fallback) {
        WheelView wheel = wheels[i];
        if (wheel == null || wheel.getAdapter() == null) return fallback;
        Object item = wheel.getAdapter().getItem(wheel.getCurrentItem());
        return item instanceof Integer ? (Integer) item : fallback;
    }

    private Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        int year = value(0, c.get(Calendar.YEAR));
        int month = value(1, 1) - 1;
        c.clear();
        c.set(year, month, 1);
        int day = Math.min(value(2, 1), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(year, month, day, value(3, 0), value(4, 0), value(5, 0));
        return c;
    }

    /** Clamps c into the range and rebuilds every wheel's items around it. */
    private void refresh(Calendar c) {
        if (start != null && c.before(start)) c = (Calendar) start.clone();
        if (end != null && c.after(end)) c = (Calendar) end.clone();
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        boolean atStart = start != null, atEnd = end != null;
        for (int i = 0; i < 6; i++) {
            int low, high;
            if (i == 0) {
                // With no range set, this stub offers the picked year plus or minus 100, so year Y
                // gives Y-100 to Y+100. Android-PickerView's WheelTime defaults to 1900 to 2100.
                low = start != null ? start.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 100;
                high = end != null ? end.get(Calendar.YEAR) : c.get(Calendar.YEAR) + 100;
            } else {
                low = c.getActualMinimum(fields[i]);
                high = c.getActualMaximum(fields[i]);
                if (atStart) low = Math.max(low, start.get(fields[i]));
                if (atEnd) high = Math.min(high, end.get(fields[i]));
            }
            int offset = i == 1 ? 1 : 0;
            int current = c.get(fields[i]);
            atStart = atStart && current == start.get(fields[i]);
            atEnd = atEnd && current == end.get(fields[i]);
            if (wheels[i] != null) {
                wheels[i].setAdapter(new RangeAdapter(low + offset, high + offset));
                wheels[i].setCurrentItem(current - low);
            }
        }
        if (changeCallback != null) changeCallback.run();
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    /** The picked time as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        Calendar c = getCalendar();
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    private static final class RangeAdapter implements WheelAdapter<Integer> {
        private final int low, high;

        RangeAdapter(int low, int high) {
            this.low = low;
            this.high = Math.max(low, high);
        }

        @Override
        public int getItemsCount() {
            return high - low + 1;
        }

        @Override
        public Integer getItem(int index) {
            return low + index;
        }

        @Override
        public int indexOf(Integer o) {
            return o - low;
        }
    }
}
