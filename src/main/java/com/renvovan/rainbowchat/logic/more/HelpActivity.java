/*
 * Runs a paged guide: one image page per drawable in the chosen array, plus a final inflated page,
 * inside a ViewPager with one indicator dot per page. onCreate reads the mode and fromSettings
 * launch arguments before building pages, because the adapter copies the mode and fromSettings
 * picks the image array. onPageSelected keeps currentPage and the dots in sync, and onFling reads
 * currentPage. A left fling on the last page leaves the guide. Unless it was opened from settings,
 * it first marks the guide as seen in preferences and starts the logout intent. The last page's
 * button either does the same or just finishes, depending on mode.
 */
package com.renvovan.rainbowchat.logic.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import app.ui.ActivityIntents;
import app.ui.CommonUtils;
import app.ui.style.SystemBars;

import com.selsatec.android.widget.BaseActivity;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次运行app时的引导帮助页面Activity.
 * <p>
 * 启动本Activity时，可通过意图传入{@code MODE_ENTER_MAIN}或{@code MODE_CLOSE}，
 * 意义如下：
 * <ul>
 * <li>{@code MODE_ENTER_MAIN}：表示在"知道了"按钮点击后，会回到APP主频道去；</li>
 * <li>{@code MODE_CLOSE}：表示在"知道了"按钮点击后，简单返回前一个Activity；</li>
 * </ul>
 */
public class HelpActivity extends BaseActivity implements OnPageChangeListener ,OnTouchListener, OnGestureListener 
{
	/** 各引导页的图片资源 */
	private int[] guideImages = new int[] { R.drawable.help_one , R.drawable.help_two, R.drawable.help_three };

	/** 从设置界面进入时使用的引导页图片资源 */
	private int[] guideImagesAlt = new int[] { R.drawable.help_one , R.drawable.help_two, R.drawable.help_three };

	/** viewpager中各引导页的集合 */
	private List<View> pages;
	/** 引导页的小圆点显示区域的引用 */
	private ImageView[] indicators;
	/** 当前所在的引导页id */
	private int currentPage;

	/**
	 * 本Activity被启动时，此值表示在帮助图片浏览结束后，所回到的activity。
	 * <p>
	 * 此值的值域在成员变量MODE_*，请参考各成员变量的注释。
	 */
	private int mode = MODE_CLOSE;// 0:直接关闭回到上一个界面， 1：返回登陆界面
	/**
	 * Chooses guideImagesAlt in initPages. It also skips marking the guide as seen and starting
	 * the logout intent when the guide is left by swiping or flinging.
	 */
	private boolean fromSettings = false;

	/** 手势操作帮助类 */
	private GestureDetector gestureDetector;

	/** 本Activity被启动时，帮助图片浏览结束后，回到APP登陆页面 */
	public final static int MODE_ENTER_MAIN = 1;// 0:直接关闭回到上一个界面， 1：返回登陆界面
	/** 本Activity被启动时，帮助图片浏览结束后，直接返回到上一个activity */
	public final static int MODE_CLOSE = 0;// 0:直接关闭回到上一个界面， 1：返回登陆界面
	
	public static final String FINISH_LISTENER_KEY = "finishLinster";
   
	/** viewpager实例 */
	private ViewPager viewPager;
	/** viewpager的适配器 */
	private ViewPagerAdapter adapter;

	/**
	 * 根据每个引导页的所在position动态创建小圆点imageview对象并显示在屏幕上（即ll）。
	 */
	private void initIndicators()
	{
		// 动态创建小圓点控件
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.ll);
		// Makes one dot per page, including the final page, so three images give four dots.
		indicators = new ImageView[pages.size()];

		for (int i = 0; i < this.pages.size(); i++)
		{
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;

			ImageView imageView = new ImageView(this);
            // Adds 10 dp of padding on the left and right and 2 dp on the top and bottom of each
            // dot.
            imageView.setPadding(CommonUtils.dpToPx(this, 10), CommonUtils.dpToPx(this, 2), CommonUtils.dpToPx(this, 10), CommonUtils.dpToPx(this, 2));
			imageView.setClickable(true);
			// The first dot gets a different drawable from the rest. updateIndicator later swaps
			// these two drawables as pages change.
			imageView.setImageResource(i == 0 ?
					R.drawable.chatting_morefunc_pager_medium_indicator_unselected_icon :
					R.drawable.chatting_morefunc_pager_medium_indicator_selected_icon);
			imageView.setLayoutParams(params);
			ll.addView(imageView);

			indicators[i] = imageView;
			indicators[i].setEnabled(true);
		}

		// 将第一个圆点设置为选中模式
		currentPage = 0;
		// The first dot is also left disabled while the others stay enabled, and currentPage
		// starts at 0 to match.
		this.indicators[0].setEnabled(false);
	}
	
	/**
	 * 根据引导页数组，动态加载引导页view并放入到viewpage中，最终显示在屏幕上的其实是这个。
	 */
	private void initPages()
	{
		// The activity is its own gesture listener; this detector feeds onFling from onTouch.
		gestureDetector = new GestureDetector(this);

		// The inflater is used only for the final page. The adapter below gets the same pages list
		// before it is filled, so it serves every page added afterwards.
		LayoutInflater inflater = LayoutInflater.from(this);

		// 初始化引导页视图列表
		pages = new ArrayList<View>();

		// 实例化适配器
		adapter = new ViewPagerAdapter(pages, this);
		// 设置当前要进行动画的模式（仅用于区分）
		adapter.mode = this.mode;

		// 获取当前手机屏列表幕中的（分辨率）高和宽像素。
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Both arrays are indexed the same way; only the launch flag decides which one is shown.
		int[] ims = this.fromSettings ? this.guideImagesAlt : this.guideImages;

		// 把各引导视图存入pages中备用
		for (int i = 0; i < ims.length; i++)
		{
			int id = ims[i];
			// Each image is wrapped in a full-size horizontal LinearLayout whose ImageView
			// stretches to fill it.
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			
			ImageView im = new ImageView(this);
			im.setLayoutParams(params);
			im.setImageResource(id);
			im.setScaleType(ScaleType.FIT_XY);// 拉伸模式为FIT_XY，拉伸填满控件，不作等比缩放
			
			layout.addView(im);
			
			this.pages.add(layout);
		}
		
		// 初始最后加载所有帮助图完成的页面
		this.pages.add(inflater.inflate(R.layout.guide_lastloading, null));
		
		// 在帮助页的最后一页特别处理
        ImageView lastIV = (ImageView)this.pages.get(this.pages.size() -1).findViewById(R.id.img_bg);
        // The inflated final page gets its own background image, scaled the same way as the other
        // pages.
        lastIV.setImageResource(R.drawable.help_four);
        lastIV.setScaleType(ScaleType.FIT_XY);

		// 加载ViewPaper实例对象并设置加上adapter
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter is attached only after the list is complete, so getCount already includes
		// the final page.
		viewPager.setAdapter(adapter);
		// 绑定ViewPaper的各个事件监听器
		viewPager.setOnPageChangeListener(this);
		// The touch listener passes events to gestureDetector so flings can be seen on top of
		// normal paging.
		this.viewPager.setOnTouchListener(this);
	}


	/**
	 * 设置当前的引导页index。
	 * 
	 * @param position
	 */
	private void updateIndicator(final int position)
	{
		// Ignores positions outside the page list and repeats of the current page. Otherwise, for
		// example going from 0 to 1, dot 1 takes the drawable dot 0 started with, dot 0 takes the
		// other one, and currentPage becomes 1.
		if (position < 0 || position > pages.size() - 1 || currentPage == position)
		{
			return;
		}

		this.indicators[position].setImageResource(R.drawable.chatting_morefunc_pager_medium_indicator_unselected_icon);
		this.indicators[currentPage].setImageResource(R.drawable.chatting_morefunc_pager_medium_indicator_selected_icon);

		currentPage = position;
	}

	/**
	 * 获得当前屏幕的宽度。
	 */
	public int getScreenWidth()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Width in pixels of the default display.
		return metrics.widthPixels;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 通知标题栏背景更改
		SystemBars.setTranslucentStatus(this, true); //状态条变成沉浸式
		
		// The translucent status bar is requested before super.onCreate.
		super.onCreate(savedInstanceState);
		
		// 初始化界面
		setContentView(R.layout.guide);

		// 取得启动参数
		ArrayList<Object> param = ActivityIntents.extractHelpArgs(getIntent());
		// The arguments are read by position: 0 is the mode (MODE_ENTER_MAIN or MODE_CLOSE), 1 is
		// fromSettings.
		this.mode = (int)param.get(0);
		this.fromSettings = (boolean)param.get(1);

		// 级联初始化并加载好viewpager ui
		initPages();

		// 各引导页小圆点初始化。
		initIndicators();
	}

	public static class ViewPagerAdapter extends PagerAdapter
	{
		private static final String PREF_FILE = "first_pref";// 配置文件的名称

		private List<View> pages;
		public Activity activity;
		public int mode;

		public ViewPagerAdapter(List<View> pages, Activity activity)
		{
			this.pages = pages;
			this.activity = activity;
		}
		
		// 判断视图和标签是否来自同一个对象
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// instantiateItem returns the page view itself as its key, so plain identity is enough
			// here.
			return arg0 == arg1;
		}

		// 返回数据代表的条目总个数
		@Override
		public int getCount()
		{
			if (this.pages != null)
				return pages.size();
			else
				return 0;
		}

		/**
		 * Removes the view from the pager but keeps it in the list, so the same view is added
		 * again if the page comes back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(pages.get(position));
		}

		
		/**
		 * 进入APP主频道。
		 */
		private void enterMain()
		{
			// Starts the intent from ActivityIntents.buildLogoutIntent, then finishes the guide so
			// back does not return to it.
			Intent intent = ActivityIntents.buildLogoutIntent(this.activity);
			
			this.activity.startActivity(intent);
			this.activity.finish();
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(pages.get(position), 0);

			// 最后一页时绑定按钮的点击事件
			if (position == pages.size() - 1 )
			{
				// The button is looked up through the container, which now holds the inflated
				// final page that contains it.
				Button mBtn = (Button) container.findViewById(R.id.iv_start_weibo);
				mBtn.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// MODE_ENTER_MAIN marks the guide as seen before leaving, whatever
						// fromSettings is. MODE_CLOSE only finishes. Any other mode value does
						// nothing.
						if (mode == MODE_ENTER_MAIN )
						{
							setFirstInDone(activity);
							enterMainOf(ViewPagerAdapter.this);
						}
						else if (mode == MODE_CLOSE)
						{
							ViewPagerAdapter.this.activity.finish();
						}
					}
				});
			}
			// The returned view is the key that isViewFromObject compares.
			return pages.get(position);
		}

		@Override
		public void finishUpdate(View arg0)
		{
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
		}

		@Override
		public Parcelable saveState()
		{
			// No state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0)
		{
		}

		public static void enterMainOf(ViewPagerAdapter viewPagerAdapter)
		{
			viewPagerAdapter.enterMain();
		}

		public static void setFirstInDone(Context mContex)
		{
			// 用于记录已经读取过引导信息了
			SharedPreferences mSharedPreferences = mContex.getSharedPreferences(PREF_FILE,
					Context.MODE_PRIVATE);
			// commit writes isFirstIn=false to the first_pref file synchronously before returning.
			mSharedPreferences.edit().putBoolean("isFirstIn", false).commit();// 获得编辑器实例，并更新值
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// 最后一个假页面最后一次滑动，创建主界面并关闭向导界面
		if (position == pages.size())
		{
			// Leaving here follows the same steps as the fling exit: mark the guide seen and start
			// the logout intent unless opened from settings, then always finish.
			if(!this.fromSettings)
			{
				ViewPagerAdapter.setFirstInDone(this);
				startActivity(ActivityIntents.buildLogoutIntent(this));
			}
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// Keeps currentPage up to date, and onFling relies on it to tell when the last page is
		// showing.
		updateIndicator(position);
	}
	  
	  /***********************************************************************************/
	  //-----------------------手势操作区  
	/* ******************************************************************************************************** */  
	  
	  
	          @Override  
	          public boolean onTouch(View v, MotionEvent event) {  
	                  // The gesture callbacks here return false, so the events are reported as
	                  // unhandled and the ViewPager still gets them for its own paging.
	                  return gestureDetector.onTouchEvent(event);  
	          }  
  
	          @Override  
	          public boolean onTouchEvent(MotionEvent event){  
	                  return super.onTouchEvent(event);  
	          }  
	          
	          @Override  
	          public boolean onDown(MotionEvent arg0) {  
	                  return false;  
	          }  
	  
	          @Override  
	          public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
                	  // A fling counts as leftward when the finger moves more than 50 px to the
                	  // left at any nonzero speed. For example, starting at x=400 and ending at
                	  // x=300 gives 100 > 50. It only has an effect on the last page.
                	  if (e1.getX() - e2.getX() > 50  && Math.abs(velocityX) > 0) {
                                // 　向左滑动  
                                if (currentPage == pages.size() - 1) {  
                                      // Opened from settings, the guide just closes. Otherwise it
                                      // marks the guide as seen and starts the logout intent
                                      // first.
                                      if(!this.fromSettings)
                                      {
                                          ViewPagerAdapter.setFirstInDone(this);
                                          startActivity(ActivityIntents.buildLogoutIntent(this));
                                      }
                                      finish();
                                }
                          } else if (e2.getX() - e1.getX() > 50  && Math.abs(velocityX) > 0) {  
                                // 向右滑动  
                          }

	                  return false;  
	          }  
	  
	          @Override  
	          public void onLongPress(MotionEvent arg0) {  
	          }  
	  
	          @Override  
	          public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,  
	                          float arg3) {  
	                  return false;  
	          }  
	  
	          @Override  
	          public void onShowPress(MotionEvent arg0) {  
	          }  
	  
	          @Override  
	          public boolean onSingleTapUp(MotionEvent arg0) {  
	                  return false;  
	          } 
}
