/*
 * Full-width bottom popup that hosts the gift content. The constructor inflates the layout and
 * stores it as contentView, then sets size, focus, animation, dimmed background and keyboard mode.
 * Only after that does it build a GiftPopupContent whose findViewById searches contentView, so
 * this order must be kept. loadData, refresh and the observer methods all forward to that content.
 */
package app.chat.gift.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.ui.widget.BottomChoicePopup;

import com.renvovan.rainbowchat.R;

public class GiftPopupWindow extends PopupWindow
{
	private View contentView;
	private GiftPopupContent content = null;
	private String friendUid = null;

	/**
	 * 本组窗口仅用于打开礼物包，而不用于发送礼物时使用。
	 */
	private boolean userForPackageOnly = false;

	public GiftPopupWindow(boolean userForPackageOnly, final Activity activity, String friendUid)
	{
		super(activity);

		BottomChoicePopup.enableLayoutInScreen(this);

		this.userForPackageOnly = userForPackageOnly;
		this.friendUid = friendUid;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.chatting_gift_main_popup, null);
		initView(contentView);
		// 设置PopupWindow的View
		this.setContentView(contentView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		// From API 21 the height is set to the display height plus the status bar height; on older
		// versions the popup wraps its content.
		if(Build.VERSION.SDK_INT >= 21) {
			this.setHeight(activity.getWindowManager().getDefaultDisplay().getHeight() + BottomChoicePopup.getStatusBarHeight(activity));
		} else {
			this.setHeight(LayoutParams.WRAP_CONTENT);
		}

		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		this.setAnimationStyle(R.style.widget_choice_item_popup_AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

		// 触摸时在dialog外围时dialog消失，但此时会消费掉outside事件，即outside事件不会再传递到所在activity上
		contentView.setOnTouchListener(getOutsideTouchListener());

		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Built last because GiftPopupContent's constructor looks up views at once through
		// findViewById, which needs contentView already assigned.
		this.content = new GiftPopupContent(userForPackageOnly, activity, friendUid){
			@Override
			public void dismiss() {
				GiftPopupWindow.this.dismiss();
			}

			@Override
			public View findViewById(int id) {
				return GiftPopupWindow.getRootView(GiftPopupWindow.this).findViewById(id);
			}
		};
	}

	public static View getRootView(GiftPopupWindow popup)
	{
		return popup.contentView;
	}

	public void initView(View mMenuView)
	{
	}

	public View.OnClickListener getDismissClickListener()
	{
		return new View.OnClickListener()
		{
			public void onClick(View v)
			{
				GiftPopupWindow.this.dismiss();
			}
		};
	}

	public View.OnTouchListener getOutsideTouchListener()
	{
		return new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// 注意：contentView对应布局xml最外层的那个layout
				int height = GiftPopupWindow.getRootView(GiftPopupWindow.this).findViewById(R.id.chatting_gift_main_popup_popupContentLL).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
						GiftPopupWindow.this.dismiss();
				}
				return true;
			}
		};
	}

	/**
	 * popup窗口载入数据入口，供外部调用。
	 */
	public void loadData() {
		// Only the score is loaded here; the catalogue and the package are loaded through refresh.
		this.content.loadScore();
	}

	/**
	 * 注销对礼物祥情数据的观察者对象。<br>
	 * 在不需要使用本礼物POPUP时，使用本方法注销，以免无意义的数据广播。
	 *
	 * @see #registerObserver()
	 */
	public void unregisterObserver()
	{
		this.content.clearObserver();
	}

	/**
	 * 注册对礼物祥情数据的观察者对象。
	 *
	 * @see #unregisterObserver()
	 */
	public void registerObserver()
	{
		this.content.registerObserver();
	}

	/**
	 * 重新加载刷新礼物、礼包和积分数据。
	 */
	public void refresh() {
		// Passing false keeps loading off the calling thread. The tasks started by loadAll call
		// loadDatas themselves when the data are not yet loaded.
		this.content.loadAll(GiftManager.getInstance().getGiftsMeta(false),GiftManager.getInstance().getGiftInPackageMeta(false, this.getContentView().getContext()));
	}

}
