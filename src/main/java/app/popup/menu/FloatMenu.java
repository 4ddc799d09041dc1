/*
 * Builds a vertical popup list of icon-and-text rows from the current item list and shows it
 * either below a fixed anchor view or at a screen point, then reports the tapped row's index to
 * one listener. Every show call rebuilds the popup from scratch through build, which first
 * dismisses any popup still open. So the menu keeps at most one live window in popup, and changes
 * made by setItems take effect on the next show. Fill the items and set the listener before
 * calling show.
 */
package app.popup.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮动弹出菜单：竖排显示一组 {@link FloatMenuItem}（图标+文字），可显示在锚点控件下方（{@link #show()}）
 * 或屏幕上的某个触摸点（{@link #show(Point)}），点选某项后关闭并回调 {@link FloatMenuItemListener}.
 */
public class FloatMenu
{
	/** 菜单项被点击的回调，position 是该项在 {@link #setItems(List)} 所给列表中的位置 */
	public interface FloatMenuItemListener
	{
		void onItemClick(View view, int position);
	}

	private final Context context;
	private final View anchor;
	private final int widthPx;
	/**
	 * Holds the menu's own copy of the items: setItems clears and refills it, so later changes to
	 * the caller's list do not reach the menu.
	 */
	private final List<FloatMenuItem> items = new ArrayList<>();
	private FloatMenuItemListener listener;
	private PopupWindow popup;

	public FloatMenu(Context context, int menuWidthDp)
	{
		this(context, null, menuWidthDp);
	}

	public FloatMenu(Context context, View anchor, int menuWidthDp)
	{
		this.context = context;
		this.anchor = anchor;
		// The width is converted to pixels once, here. For example, 160dp on a density of 2.0
		// gives 320px. The same value sizes the popup and sets the dropdown offset.
		this.widthPx = dp(menuWidthDp);
	}

	public void setItems(List<FloatMenuItem> items)
	{
		this.items.clear();
		if (items != null)
			this.items.addAll(items);
	}

	public void setOnItemClickListener(FloatMenuItemListener listener)
	{
		this.listener = listener;
	}

	/** 显示在构造时给出的锚点控件下方. */
	public void show()
	{
		if (anchor == null)
			return;
		// The x offset lines up the menu's right edge with the anchor's right edge. A 300px anchor
		// and a 320px menu give -20, which shifts the popup left. Before layout the anchor width
		// is 0, so the offset becomes minus the full menu width.
		build().showAsDropDown(anchor, anchor.getWidth() - widthPx, 0);
	}

	/** 显示在屏幕坐标 point 处. */
	public void show(Point point)
	{
		View parent = anchor;
		if (parent == null && context instanceof android.app.Activity)
			parent = ((android.app.Activity) context).getWindow().getDecorView();
		if (parent == null)
			return;
		// With no anchor, an Activity context's decor view serves as the parent. A null point
		// places the menu at 0,0, the top-left corner.
		build().showAtLocation(parent, Gravity.TOP | Gravity.START, point == null ? 0 : point.x, point == null ? 0 : point.y);
	}

	public void dismiss()
	{
		if (popup != null && popup.isShowing())
			popup.dismiss();
	}

	private PopupWindow build()
	{
		dismiss();
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.rgb(0x3A, 0x3A, 0x3A));
		for (int i = 0; i < items.size(); i++)
		{
			final int position = i;
			FloatMenuItem item = items.get(i);
			TextView tv = new TextView(context);
			tv.setText(item.getText());
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(dp(12), dp(10), dp(12), dp(10));
			if (item.getIconResId() != 0)
			{
				tv.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
				tv.setCompoundDrawablePadding(dp(8));
			}
			// The row closes the menu before calling back, so a listener that calls show again
			// gets a fresh popup. The position passed is the index captured for this row.
			tv.setOnClickListener(v -> {
				dismiss();
				if (listener != null)
					listener.onItemClick(v, position);
			});
			list.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The popup is focusable. Together with the transparent background drawable and the
		// outside-touchable flag, this lets a touch outside the popup close it.
		popup = new PopupWindow(list, widthPx, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		return popup;
	}

	private int dp(float v)
	{
		// The result is truncated, not rounded; for example, 12dp at density 2.75 gives 33.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
	}
}
