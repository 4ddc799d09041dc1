/*
 * Generic RecyclerView adapter over an ArrayList, whose mutators change the list and then send the
 * matching change notice. An observer registered in the constructor turns each notice into a call
 * to the onDataChanged hook. onBindViewHolder makes each row report its bound position to the
 * click listener. Subclasses supply the view holders and may supply the starting list through
 * createItemList.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * ARC通用的{@link RecyclerView.Adapter}扩展编程用。
 *
 */
public class ARecyclerViewAdapter<T> extends RecyclerView.Adapter {
	private OnItemClickListener listener;

	public ArrayList<T> items = null;
	public Context context = null;
	public LayoutInflater inflater;
	public int itemResId;

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

	public ARecyclerViewAdapter(Context context, int ItemResId
			, OnItemClickListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResId = ItemResId;
		this.listener = listener;

		// This is called from the constructor, so an override runs before the subclass's own field
		// initializers.
		this.items = createItemList();

		registerDataObserver();
	}

	public ArrayList<T> createItemList()
	{
		return new ArrayList<>();
	}

	/**
	 * 获得列表子项的布局ID。
	 *
	 * @return
	 */
	public int getItemResId() {
		return itemResId;
	}

	/**
	 * 获得表格内容的数据列表。
	 *
	 * @return
	 */
	public ArrayList<T> getItems() {
		return items;
	}

	public void addItem(T ii)
	{
		this.items.add(ii);
		// The new item sits at the end: with 3 items, adding one makes the size 4 and notifies
		// position 3.
		this.notifyItemInserted(this.items.size() - 1);
	}

	public void insertItem(int rowIndex, T ii)
	{
		this.items.add(rowIndex, ii);
		this.notifyItemInserted(rowIndex);
	}

	public T getItem(int rowIndex)
	{
		// Negative indexes get this exception; an index of size or more passes here, and
		// ArrayList.get throws IndexOutOfBoundsException instead.
		if(rowIndex < 0)
			throw new IllegalArgumentException("无效的参数,rowIndex="+rowIndex);
		return this.items.get(rowIndex);
	}

	public boolean isValidPosition(int position)
	{
		// An empty list gives size-1 of -1, so no position is valid.
		return position >= 0&& position <= this.items.size()-1;
	}

	public void removeItem(final int rowIndex)
	{
		// The int argument picks remove by index, not by object; later items shift down one.
		this.items.remove(rowIndex);
		this.notifyItemRemoved(rowIndex);
	}
	public void updateItem(final int rowIndex, T i)
	{
		// 数据项的应用内容应当也更新下
		items.set(rowIndex, i);
		this.notifyItemChanged(rowIndex);
	}

	public void clear()
	{
		this.items.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * @param ItemResId the itemResId to set
	 */
	public void setItemResId(int ItemResId) {
		this.itemResId = ItemResId;
	}

	/**
	 * @param listData the listData to set
	 */
	public void setItems(ArrayList<T> listData) {
		// The given list is stored as is, so later edits to it by the caller change the adapter's
		// data without a notice.
		this.items = listData;
		this.notifyDataSetChanged();
	}

	public void onDataChanged(){
	}

	public void registerDataObserver(){
		// Every notice kind ends in onDataChanged, so the hook cannot tell which kind fired.
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				onDataChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				onDataChanged();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				onDataChanged();
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				onDataChanged();
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				onDataChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
				onDataChanged();
			}
		});
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// 子类实现
		return null;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		if(this.listener!=null){
			// The position is the one captured at this bind, so a click reports the index the row
			// had when it was last bound.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position);
				}
			});
		}
	}


	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @return the inflater
	 */
	public LayoutInflater getInflater() {
		return inflater;
	}
}
