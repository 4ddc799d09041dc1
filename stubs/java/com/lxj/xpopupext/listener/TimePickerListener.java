package com.lxj.xpopupext.listener;

import android.view.View;

import java.util.Date;

/** Stand-in for XPopupExt's TimePickerListener (not served). */
public interface TimePickerListener {
    void onTimeChanged(Date date);

    void onTimeConfirm(Date date, View view);
}
