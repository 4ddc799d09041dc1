/*
 * Builds a full-width, focusable bottom popup from an inflated layout that subclasses fill in
 * through initContentView. It dismisses when a touch is released above a panel inside that layout.
 * The constructor inflates the content, passes it to initContentView, installs it, sizes the
 * window, and only then attaches the touch listener. That listener finds the panel by
 * popupLayoutId, so that id must name a view inside the content layout.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.renvovan.rainbowchat.R;

import java.lang.reflect.Field;

public abstract class BottomChoicePopup extends PopupWindow
{
   	/**
   	 * Both are -1 until the constructor runs: contentViewId is the layout that gets inflated, and
   	 * popupLayoutId is looked up as a view id inside it.
   	 */
   	private int contentViewId = -1;
   	private int popupLayoutId = -1;

   	/** 弹出窗口中列表项的单击事件监听器对象 */
	public View.OnClickListener itemsOnClickListener = null;

	private View contentView;

	@SuppressLint("NewApi")
	public BottomChoicePopup(Activity context, View.OnClickListener mItemsOnClick
			, int mResIdForContentView, final int mResIdForPopupLayout)
	{
		super(context);

		enableLayoutInScreen(this);

		// 设置按钮监听
		this.itemsOnClickListener = mItemsOnClick;
		
		// contentView绑定成员变量
		this.contentViewId = mResIdForContentView;
		this.popupLayoutId = mResIdForPopupLayout;

		// 【1】设置MenuView的ContentView。
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the window size set below decides the size. initContentView
		// runs during the superclass constructor, before a subclass's field initializers, but
		// itemsOnClickListener is already set for it.
		contentView = inflater.inflate(mResIdForContentView, null);
		
		// 【2】具体的UI代码由初始化中实现
		initContentView(contentView);
		// On API 21 and up the height is screen height plus status bar height (e.g. 1920 + 72 =
		// 1992 px), so the window can also cover the status bar; older versions wrap the content.
		this.setContentView(contentView);
		
		// 【3】设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		
		// 【4】设置弹出窗体的高
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// 高度为屏幕高度加上系统状态栏的高度
			this.setHeight(context.getWindowManager().getDefaultDisplay()
					.getHeight() + getStatusBarHeight(context));
		}
		else
			this.setHeight(LayoutParams.WRAP_CONTENT);

		// 【5】PopupWindow的背景
		this.setFocusable(true);
		// animation style
		this.setAnimationStyle(R.style.widget_choice_item_popup_AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);

		// 【6】响应点击事件
		contentView.setOnTouchListener(createTouchListener());
	}

	/** 返回弹出布局的资源id */
	public static int getPopupLayoutId(BottomChoicePopup popup){
		return popup.popupLayoutId;
	}

	/** 返回弹出窗口的内容View */
	public static View getContentView(BottomChoicePopup popup){
		return popup.contentView;
	}

	@SuppressLint("NewApi")
	public static void enableLayoutInScreen(PopupWindow mPopupWindow) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mPopupWindow.setClippingEnabled(false);
			// Sets PopupWindow's private mLayoutInScreen to true; if that fails, a warning is
			// logged and only clipping stays disabled.
			try {
				//反射方式,调用mPopupWindow.setLayoutInScreenEnabled(true)
				Field f = PopupWindow.class.getDeclaredField("mLayoutInScreen");
				f.setAccessible(true);
				f.set(mPopupWindow,true);
			}catch (NoSuchFieldException e) {
				Log.w(BottomChoicePopup.class.getSimpleName(),e);
			}catch (IllegalAccessException e) {
				Log.w(BottomChoicePopup.class.getSimpleName(),e);
			}
		}
	}

	/**
	 * Looks up the platform dimension named status_bar_height and returns it in pixels.
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return context.getResources().getDimensionPixelSize(resourceId);
	}

	/**
	 * 要显示到popup window中的View的具体UI代码抽象方法。
	 * 
	 */
	abstract public void initContentView(View menuView);
	
	/**
	 * 取消按钮事件点击监听对象。
	 * 
	 * @return
	 */
	public View.OnClickListener createDismissListener()
	{
		return new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dismiss();
			}
		};
	}
	
	/**
	 * 默认的选中区域外的屏幕触摸事件监听者。
	 * 
	 * @return
	 */
	public View.OnTouchListener createTouchListener()
	{
		return new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// getTop is relative to the panel's parent, so it matches event.getY() when the
				// panel is a direct child. For example, with the panel top at 1200, releasing at y
				// 300 dismisses and releasing at 1500 does not; every event is consumed.
				int height = getContentView(BottomChoicePopup.this).findViewById(getPopupLayoutId(BottomChoicePopup.this)).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		};
	}
}
