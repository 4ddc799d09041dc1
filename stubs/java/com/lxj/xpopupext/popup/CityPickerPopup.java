/*
 * Shows province, city and area on three linked bottom wheels whose lists start empty and are
 * never filled here, so a confirm tap reports "" for each level; XPopupExt's CityPickerPopup loads
 * its own data.
 */
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.CityPickerListener;
import com.lxj.xpopupext.view.WheelOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XPopupExt's CityPickerPopup (not served): a bottom province/city/area picker over
 * options1Items..options3Items. A subclass layout names its views btnCancel, btnConfirm,
 * options1, options2, options3.
 */
public class CityPickerPopup extends BottomPopupView {
    private List<String> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();
    private WheelOptions<String> wheelOptions;
    private CityPickerListener cityPickerListener;
    private View cancelView, confirmView;
    private WheelView[] wheels;

    public CityPickerPopup(Context context) {
        super(context);
    }

    public CityPickerPopup setCityPickerListener(CityPickerListener listener) {
        this.cityPickerListener = listener;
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
            wheels = PickerViews.wheelRow(column, 3);
            addView(column);
        } else {
            cancelView = PickerViews.find(this, "btnCancel");
            confirmView = PickerViews.find(this, "btnConfirm");
            wheels = new WheelView[]{PickerViews.find(this, "options1"), PickerViews.find(this, "options2"), PickerViews.find(this, "options3")};
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        wheelOptions = new WheelOptions<>(wheels[0], wheels[1], wheels[2]);
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
        wheelOptions.setOptionsSelectChangeListener(() -> {
            String[] t = wheelOptions.getCurrentTexts();
            if (cityPickerListener != null) cityPickerListener.onCityChange(t[0], t[1], t[2]);
        });
        if (cancelView != null) cancelView.setOnClickListener(v -> dismiss());
        if (confirmView != null) confirmView.setOnClickListener(v -> {
            String[] t = wheelOptions.getCurrentTexts();
            if (cityPickerListener != null) cityPickerListener.onCityConfirm(t[0], t[1], t[2], v);
            dismiss();
        });
    }
}
