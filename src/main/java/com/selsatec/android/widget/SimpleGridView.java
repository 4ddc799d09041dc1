/*
 * Grid of clickable items, each showing a text and an image. The constructor inflates the caller's
 * main layout into itself, finds its GridView, and installs the adapter from
 * createGridViewAdapter. A tap looks up the item at that position and calls its listener with the
 * listener's own identifier. GridItemData holds the text, the image and the listener;
 * ItemClickListener carries the identifier handed back on click.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 一个"九宫格"组件：由主布局（含一个 GridView）和每项的布局（一个文字 + 一个图片）组成，
 * 点击某项时回调该项的 {@link ItemClickListener}.
 */
public class SimpleGridView extends LinearLayout
{
	private final GridView gridview;
	private final GridViewAdapter gridViewAdapter;

	public SimpleGridView(Activity context, int mainLayoutResId, int gridViewId, int itemLayoutResId
			, int itemTextViewId, int itemImageViewId, ArrayList<GridItemData> items)
	{
		super(context);
		// Attaching to this view makes the inflated layout its child, which the following
		// findViewById relies on.
		LayoutInflater.from(context).inflate(mainLayoutResId, this, true);
		gridview = (GridView) findViewById(gridViewId);
		// This overridable method runs inside the constructor, so a subclass override runs before
		// that subclass's own fields are initialized.
		gridViewAdapter = createGridViewAdapter(context, itemLayoutResId, itemTextViewId, itemImageViewId, items);
		gridview.setAdapter(gridViewAdapter);
		gridview.setOnItemClickListener((parent, view, position, id) -> {
			GridItemData item = (GridItemData) gridViewAdapter.getItem(position);
			// Items without a listener ignore taps.
			if (item != null && item.getListener() != null)
				item.getListener().onItemClick(item.getIdentId());
		});
	}

	/** 创建各项共用的 adapter，子类可覆盖以使用自已的 adapter. */
	public GridViewAdapter createGridViewAdapter(Activity context, int itemLayoutResId, int itemTextViewId
			, int itemImageViewId, ArrayList<GridItemData> items)
	{
		GridViewAdapter a = new GridViewAdapter(context, itemLayoutResId, itemTextViewId, itemImageViewId);
		a.setListData(items);
		return a;
	}

	public GridView getGridview()
	{
		return gridview;
	}

	public GridViewAdapter getGridViewAdapter()
	{
		return gridViewAdapter;
	}

	/** 九宫格的一项：点击监听（带标识对象）、文字、图片. */
	public static class GridItemData
	{
		private final ItemClickListener listener;
		private final String text;
		private final Drawable image;

		public GridItemData(ItemClickListener listener, String text, Drawable image)
		{
			this.listener = listener;
			this.text = text;
			this.image = image;
		}

		public ItemClickListener getListener()
		{
			return listener;
		}

		/** 本项绑定的标识对象（即其监听器的标识对象） */
		public Object getIdentId()
		{
			return listener == null ? null : listener.getIdentId();
		}

		public String getText()
		{
			return text;
		}

		public Drawable getImage()
		{
			return image;
		}
	}

	/** 九宫格某项被点击时的回调，构造时绑定一个标识对象. */
	public static abstract class ItemClickListener
	{
		private final Object identId;

		public ItemClickListener(Object identId)
		{
			this.identId = identId;
		}

		public Object getIdentId()
		{
			return identId;
		}

		public abstract void onItemClick(Object identId);
	}

	/** 九宫格各项的 adapter：每项显示文字和图片. */
	public static class GridViewAdapter extends BaseAdapter
	{
		protected Activity context;
		protected ArrayList<GridItemData> items = new ArrayList<GridItemData>();
		protected LayoutInflater inflater;
		protected int itemResId;
		protected int textViewResId;
		protected int imageViewResId;

		public GridViewAdapter(Activity context, int itemResId, int textViewResId, int imageViewResId)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.itemResId = itemResId;
			this.textViewResId = textViewResId;
			this.imageViewResId = imageViewResId;
		}

		public void setListData(ArrayList<GridItemData> items)
		{
			// The caller's list is kept by reference and null becomes an empty list. No change
			// notification is sent here, so an adapter already in use needs notifyDataSetChanged
			// after this call.
			this.items = (items == null ? new ArrayList<GridItemData>() : items);
		}

		public ArrayList<GridItemData> getListData()
		{
			return items;
		}

		public void removeItem(int position)
		{
			// Later items shift down one position. A position outside the list throws
			// IndexOutOfBoundsException.
			items.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The id is just the position, so ids change after removeItem.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = inflater.inflate(itemResId, null);
			GridItemData d = items.get(position);
			TextView tv = (TextView) convertView.findViewById(textViewResId);
			ImageView iv = (ImageView) convertView.findViewById(imageViewResId);
			// An item layout without the given text or image view id simply leaves that part out.
			if (tv != null)
				tv.setText(d.getText());
			if (iv != null)
				iv.setImageDrawable(d.getImage());
			return convertView;
		}
	}
}
