/*
 * Base adapter for list-style views that keeps its rows in an ArrayList and leaves building each
 * row view to subclasses through getView. The constructor takes the inflater from the context and
 * gets the list from createList. Each method that changes rows edits items and then calls
 * notifyDataSetChanged, so the attached view redraws from the same list that getCount and getItem
 * read.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表数据适配器基类(ListView,GridView等)
 **/
public abstract class ListDataAdapter<T> extends BaseAdapter {

    public Context context = null;

    public LayoutInflater inflater;
    public ArrayList<T> items = null;
    public int itemResId;

    public ListDataAdapter(Context context, int itemResId) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.itemResId = itemResId;
        // The constructor calls createList, so an override runs before any subclass fields are
        // initialized.
        items = createList();
    }

    public void addItem(int rowIndex, T dataItem) {
        items.add(rowIndex, dataItem);
        notifyDataSetChanged();
    }

    public void add(T dataItem) {
        items.add(dataItem);
        notifyDataSetChanged();
    }

    public boolean isValidPosition(int index) {
        // True only for indexes 0 through size-1; on an empty list size-1 is -1, so every index is
        // rejected.
        return ((index >= 0) && (index <= items.size() - 1));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public ArrayList<T> createList() {
        return new ArrayList<T>();
    }

    public Context getContext2() {
        return this.context;
    }

    public int getItemResId() {
        return this.itemResId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int rowIndex) {
        // Negative indexes fail here with this message; an index at or past size still throws from
        // ArrayList.get.
        if (rowIndex < 0)
            throw new IllegalArgumentException("无效的参数,rowIndex=" + rowIndex);
        return items.get(rowIndex);
    }

    public LayoutInflater getInflater() {
        return this.inflater;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void removeItem(int rowIndex) {
        items.remove(rowIndex);
        notifyDataSetChanged();
    }

    public void updateItem(int rowIndex, T dataItem) {
        items.set(rowIndex, dataItem);
        notifyDataSetChanged();
    }

    public void setItemResId(int ItemResId) {
        this.itemResId = ItemResId;
    }

    public void setItems(ArrayList<T> listData) {
        // The caller's list is kept by reference, so the adapter reads later changes made through
        // it.
        items = listData;
        notifyDataSetChanged();
    }
}
