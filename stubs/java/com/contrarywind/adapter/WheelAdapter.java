package com.contrarywind.adapter;

/** Stand-in for Android-PickerView's WheelAdapter (not served): the items of a WheelView. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
