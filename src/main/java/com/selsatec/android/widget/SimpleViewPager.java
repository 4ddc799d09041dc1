/*
 * Paged view: the main layout holds a ViewPager and a container for page indicators. setPages
 * installs the page views and indicators together, and a page-change listener registered in the
 * constructor marks the indicator at the selected index. Pages and indicators are matched only by
 * index.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个分页组件：主布局中含一个 ViewPager 和一个放页指示图标的容器，翻页时切换指示图标的选中状态.
 */
public class SimpleViewPager extends LinearLayout
{
	/** 主布局（已加入本组件中） */
	protected View mainView;
	private final ViewPager viewPager;
	private final ViewGroup indicatorParent;
	private List<View> views = new ArrayList<View>();
	private List<? extends PagerIndicator> indicators = new ArrayList<PagerIndicator>();

	public SimpleViewPager(Activity context, int mainLayoutResId, int indicatorParentId, int pagerId)
	{
		super(context);
		// The parent is passed for layout parameters but not attached, and the view is then added
		// explicitly to fill this view.
		mainView = LayoutInflater.from(context).inflate(mainLayoutResId, this, false);
		addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager = (ViewPager) mainView.findViewById(pagerId);
		indicatorParent = (ViewGroup) mainView.findViewById(indicatorParentId);
		// The listener reads the indicators field on each change, so it keeps working after later
		// setPages calls.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				selectIndicator(position);
			}
		});
	}

	/** 设置各页及对应的页指示图标（指示图标须是 View）. */
	public void setPages(final List<View> pages, List<? extends PagerIndicator> pageIndicators)
	{
		// Both lists are kept by reference, and null becomes an empty list.
		this.views = (pages == null ? new ArrayList<View>() : pages);
		this.indicators = (pageIndicators == null ? new ArrayList<PagerIndicator>() : pageIndicators);
		indicatorParent.removeAllViews();
		// Only indicators that are Views are shown, but every indicator still receives selection
		// changes.
		for (PagerIndicator pi : indicators)
			if (pi instanceof View)
				indicatorParent.addView((View) pi);
		viewPager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// Each page is the caller's own View, so it must not already have a parent;
				// ViewGroup.addView throws IllegalStateException otherwise.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}
		});
		// Marks the first indicator because a fresh adapter shows page 0; with no indicators this
		// does nothing.
		selectIndicator(0);
	}

	private void selectIndicator(int position)
	{
		// Only the indicator whose index equals the page is selected; indicators beyond the page
		// count stay unselected.
		for (int i = 0; i < indicators.size(); i++)
			indicators.get(i).setIndicatorSelected(i == position);
	}

	public List<View> getViews()
	{
		return views;
	}

	/** 页指示图标 */
	public interface PagerIndicator
	{
		void setIndicatorSelected(boolean selected);
	}

	/** 默认的页指示图标：选中时不透明，未选中时半透明. */
	public static class DefaultPaggerIndicatorImageView extends ImageView implements PagerIndicator
	{
		public DefaultPaggerIndicatorImageView(Context context)
		{
			super(context);
		}

		@Override
		public void setIndicatorSelected(boolean selected)
		{
			setAlpha(selected ? 1f : 0.4f);
		}
	}
}
