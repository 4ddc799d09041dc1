/*
 * Feeds a list of Color entries into a list or grid view, one inflated row per entry showing the
 * color description. Rows are reused through a ColorViewHolder kept as the row view's tag, which
 * holds the label and the row's original background. Position 0 is given the selected-color
 * drawable and every other position gets its saved background back, so only the first entry looks
 * selected.
 */
package mall.orderconfirm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovan.mall.shop.dto.Color;
import com.renvovan.rainbowchat.R;

import java.util.List;

/**
 * 颜色列表适配器Adapter。注意：其继承自android原生的BaseAdapter而非
 * 自定义的ListDataAdapter，所以下面的方法都需要自行实现。
 */
public class ColorAdapter extends BaseAdapter
{
	/** 适配器使用的颜色数据 */
	private List<Color> colors;
	
	// 数据来源打气筒 & 额外属性
	private LayoutInflater inflater;
	private Context context;
	private int layoutResource;//此ListView中Item的布局
	
	
	/**
	 * 商品详情——商品颜色列表适配器Adapter构造方法.
	 */
	public ColorAdapter(Context pContext, List<Color> pData, int layoutResource)
	{
		this.context = pContext;
		this.inflater = LayoutInflater.from(pContext);
		this.layoutResource = layoutResource;
		this.colors = pData;
	}
	
	/**
	 * 返回颜色数量.
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount()
	{
		// The row count is the list size, so the list must be non-null before the view asks for a
		// count.
		return this.colors.size();
	}
	
	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int i)
	{
		// No item is returned for any position; the Color for a row is put on its label as a tag
		// in getView instead.
		return null;
	}
	
	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int i)
	{
		return 0;
	}
	
	/**
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ColorViewHolder viewHolder;
		if(convertView == null)
		{
			// Inflating without a parent gives the row no layout params from the parent.
			convertView = this.inflater.inflate(this.layoutResource, null);
			
			viewHolder = new ColorViewHolder();
			viewHolder.label = (TextView)convertView.findViewById(R.id.common_mall_shop_layout_good_detail_girdview_item_radio);
			
			// The background is captured once, when the row is first inflated and before any
			// selected drawable is set, so it can be restored when the view is reused for another
			// position.
			viewHolder.defaultBackground = convertView.getBackground();
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ColorViewHolder)convertView.getTag();
		}

		// Text, tag and background are set every time a row is bound, including reused views.
		if(this.colors != null)
		{
			// 从colors集合中取出对应的Color映射实体对象
			Color color = this.colors.get(position);
			
			// 设置UI显示
			viewHolder.label.setText(color.getColor_desc());
			// Putting the Color entity on the label lets code that holds only the label, such as a
			// click handler, get the item back.
			viewHolder.label.setTag(color);
		}

		// The else branch matters for reused views: a view that once showed position 0 would
		// otherwise keep the selected drawable at another position.
		if (position == 0)//第1个默认选中
			convertView.setBackgroundDrawable(convertView.getResources().getDrawable(R.drawable.common_good_detail_color_selected));//更改背景
		else
			convertView.setBackgroundDrawable(viewHolder.defaultBackground);

		return convertView;
	}
	
	/**
	 * 颜色Item的ViewHolder.
	 */
	public static class ColorViewHolder
	{
		public TextView label;
		public Drawable defaultBackground;
	}
}
