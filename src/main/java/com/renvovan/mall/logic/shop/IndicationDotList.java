/*
 * Draws a horizontally centred row of page dots near the bottom edge, using the selected bitmap
 * for the dot at index and the unselected one elsewhere; setCount and setIndex invalidate so draw
 * recomputes the layout.
 */
package com.renvovan.mall.logic.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.shop.ShopDefaults;

import com.renvovan.rainbowchat.R;

/**
 * 页面指示点组件（如常用的PagerControl）。
 */
public class IndicationDotList
		extends View
{
	/**
	 * Static, so every instance shares them; each constructor sets them from the unselected
	 * bitmap, which also positions the selected dot.
	 */
	private static int itemWidth;
	private static int itemHeight;

	private int count = 0;
	private int space = 16;
	private int index = 0;
	
	private Bitmap unselectedBitmap = ShopDefaults.drawableToBitmap(getResources().getDrawable(R.drawable.chatting_morefunc_pager_indicator_unselected_icon));
	private Bitmap selectedBitmap = ShopDefaults.drawableToBitmap(getResources().getDrawable(R.drawable.chatting_morefunc_pager_indicator_selected_icon));
	
	public IndicationDotList(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		itemWidth = unselectedBitmap.getWidth();
		itemHeight = unselectedBitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) 
	{
		// 居中参数计算
		int distance = (this.getWidth() - itemWidth * count - (count -1) * space) / 2;

		// 所有小点的纵坐标
		int y = this.getHeight() - 12 - itemHeight /2;

		Paint paint = new Paint();  
		// E.g. width 300, dot width 10, count 5, space 16 gives a margin of (300-50-64)/2 = 93, so
		// dot 2 starts at 93+20+32 = 145; an index outside 0..count-1 leaves every dot unselected.
		for (int i=0; i<count; i++) 
		{  
			if (i == index) 
			{  
				float x = distance + i * itemWidth + i * space;  
				canvas.drawBitmap(selectedBitmap, x, y, paint);  
			}
			else 
			{  
				float x = distance + i * itemWidth + i * space;  
				canvas.drawBitmap(unselectedBitmap, x, y, paint);  
			}
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		this.invalidate();
	}

	public void setIndex(int index) {
		this.index = index;
		this.invalidate();
	}

	public void setSpace(int space) {
		// No invalidate here, so the new gap appears only on the next redraw.
		this.space = space;
	}

}
