package com.lxj.xpopupext.listener;

import android.view.View;

/** Stand-in for XPopupExt's CityPickerListener (not served). */
public interface CityPickerListener {
    void onCityConfirm(String province, String city, String area, View view);

    void onCityChange(String province, String city, String area);
}
