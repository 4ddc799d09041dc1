package com.contrarywind.listener;

/** Stand-in for Android-PickerView's OnItemSelectedListener (not served). */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
