package com.lxj.xpopupext.view;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Stand-in for XPopupExt's WheelOptions (not served): three linked wheels, where the second
 * shows the children of the first's item and the third those of the second's.
 */
public class WheelOptions<T> {
    private final WheelView option1, option2, option3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private Runnable changeCallback;

    public WheelOptions(WheelView option1, WheelView option2, WheelView option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        // When the first wheel changes, this stub always moves the second and third wheels back to
        // their first item, and the second wheel's change does the same for the third.
        // Android-PickerView's WheelOptions by default keeps the old index instead, clamped to the
        // new list's length.
        option1.setOnItemSelectedListener(index -> {
            fill(option2, child(items2, index), 0);
            fill(option3, child(child(items3, index), 0), 0);
            changed();
        });
        option2.setOnItemSelectedListener(index -> {
            fill(option3, child(child(items3, option1.getCurrentItem()), index), 0);
            changed();
        });
        option3.setOnItemSelectedListener(index -> changed());
    }

    public void setOptionsSelectChangeListener(Runnable callback) {
        this.changeCallback = callback;
    }

    private void changed() {
        if (changeCallback != null) changeCallback.run();
    }

    private static <E> E child(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    private static <E> void fill(WheelView wheel, List<E> items, int current) {
        wheel.setAdapter(new WheelAdapter<E>() {
            @Override
            public int getItemsCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public E getItem(int index) {
                return items.get(index);
            }

            @Override
            public int indexOf(E o) {
                return items == null ? -1 : items.indexOf(o);
            }
        });
        wheel.setCurrentItem(current);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        fill(option1, items1, 0);
        fill(option2, child(items2, 0), 0);
        fill(option3, child(child(items3, 0), 0), 0);
    }

    public int[] getCurrentItems() {
        return new int[]{option1.getCurrentItem(), option2.getCurrentItem(), option3.getCurrentItem()};
    }

    /** The texts of the three current items ("" where a level is empty). */
    public String[] getCurrentTexts() {
        int[] c = getCurrentItems();
        T a = child(items1, c[0]);
        T b = child(child(items2, c[0]), c[1]);
        T d = child(child(child(items3, c[0]), c[1]), c[2]);
        return new String[]{a == null ? "" : a.toString(), b == null ? "" : b.toString(), d == null ? "" : d.toString()};
    }
}
