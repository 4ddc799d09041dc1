/*
 * Full-screen picture viewer for one colour of a goods item. readIntentData takes the picture list
 * and start position from the "PicOfColor" and "position" extras set by GoodDetailActivity, and
 * initViews hands them to a Gallery through PicShowerAdapter. PicShowerAdapter shows a default
 * picture until each image arrives from AsyncImageLoader. The static selectedPosition follows
 * swipes, and any tap on a picture finishes the screen.
 */
package com.renvovan.mall.logic.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ui.widget.AsyncImageLoader;
import app.ui.widget.ListDataAdapter;
import app.shop.BaseApp;

import com.selsatec.android.widget.BaseActivity;
import com.renvovan.mall.shop.dto.Pic;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;

/**
 * 商品大图展示页面.
 * 
 */
public class GoodDetailPicShowerActivity extends BaseActivity
{
	/** 视图选择索引，默认是从第#0张图片开始展示的 */
	private static int selectedPosition = 0;
	/**
	 * Filled from the intent in readIntentData before initViews gives it to the adapter.
	 */
	private ArrayList<Pic> pics;
	private Gallery gallery = null;
	/** 商品大图的适配器 */
	private PicShowerAdapter adapter = null;
	
	/**
	 * A missing "position" extra falls back to the current static selectedPosition, so it reuses
	 * the index last viewed in an earlier instance.
	 */
	private void readIntentData() {
		Intent intent = this.getIntent();
		// 获得图片列表
		this.pics = (ArrayList<Pic>) intent.getSerializableExtra("PicOfColor");
		// 获得被点击项的position
		selectedPosition = intent.getIntExtra("position", selectedPosition);
	}
	
	private void bindListeners() {
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> partent, View v, int position, long id) {
				// Records the picture currently centred, in the static field shared across
				// instances.
				selectedPosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		// 只要单击就退出此界面
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				GoodDetailPicShowerActivity.this.finish();
			}
		});
	}
	
	private void initViews() {
		gallery = (Gallery) findViewById(R.id.common_mall_shop_layout_good_detail_shower_goodPicsGalery);
		adapter = new PicShowerAdapter(this);
		// Items are set before the adapter is attached, so the gallery's first layout already has
		// the pictures.
		adapter.setItems(this.pics);
		gallery.setAdapter(adapter);
		// Centres the tapped picture; e.g. position 3 from the detail screen opens on the fourth
		// picture.
		gallery.setSelection(GoodDetailPicShowerActivity.selectedPosition);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readIntentData must run before initViews, which needs pics, and bindListeners comes last
        // because it uses the gallery found in initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_mall_shop_layout_good_detail_pic_shower);
        
        // 读取intent中传过来的图片列表及被点击图片的位置
        readIntentData();
        // 初始化各组件引用及数据
        initViews();
        // 为各组件绑定事件监听器
        bindListeners();
    }
    
	/**
	 * 商品大图Gallery的图片适配器.
	 * */
	public static class PicShowerAdapter extends ListDataAdapter<Pic> {
		private AsyncImageLoader imageLoader = null;
		
		public PicShowerAdapter(Activity context) {
			super(context, R.layout.common_mall_shop_layout_good_detail_pic_item2);
			
			// Each adapter instance creates its own image loader.
			imageLoader = new AsyncImageLoader(BaseApp.getApp(context).getDefaultTitle());
		}
		
		/**
		 * Starts at -1 and changes only through setSelectedIndex.
		 */
		private int selectedIndex = -1;
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			boolean isReuseInvoked = (convertView != null);
			View coreView = convertView;
			try {
				// position comes from the gallery and indexes the pics list given to setItems.
				Pic coller = this.items.get(position);

				// 复用
				if(isReuseInvoked) 
				{
					coreView = convertView;
				}
				// 无复用时转为对相应的xml布局文件进行解析
				else {
					coreView = inflater.inflate(this.itemResId, null);
				}
				
				// 商品图片的显示
				ImageView imageView = (ImageView)coreView.findViewById(R.id.common_mall_shop_layout_good_detail_pic_item_imageView);
				// 异步加载图片（网络）通知注册（当真正开始显示后被调用）
				Bitmap cachedBitmap = imageLoader.loadImage(imageView, BaseApp.getApp(getContext2()).getGoodsPicRootUrl() + coller.getPic_path(), new AsyncImageLoader.ImageLoadCallback() {
					// Unlike PicAdapter, this callback only sets the bitmap on the view and does
					// not refresh the adapter.
					@Override
					public void onLoaded(ImageView imageView, Bitmap loadedImage) {
						// 异步加载完成后显示加载过来的图片
						imageView.setImageBitmap(loadedImage);
					}
				});

				// 显示手工指取的默认图片
				if(cachedBitmap == null)
					imageView.setImageResource(R.drawable.common_mall_default_pic);
				// 显示从内存或者网络获得的真实图片（即图片对象不为null，那就肯定是从内存中或者网络上加了下来）
				else
					imageView.setImageBitmap(cachedBitmap);
				
			} 
			catch (OutOfMemoryError e) {
				// 图片显示内存不足时，提示用户退出程序并重新进入
				String out = "商品图片显示内存不足,建议退出程序并重新进入.";
				// Logged under GoodDetailActivity's class name; the method then returns coreView
				// as it stands.
				Log.w(GoodDetailActivity.class.getSimpleName(), out, e);
				Toast.makeText(getContext2(), out, Toast.LENGTH_SHORT).show();
			}
			return coreView;
		}
		public int getSelectedIndex() {
			return selectedIndex;
		}
		public void setSelectedIndex(int selectedListViewIndex) {
			this.selectedIndex = selectedListViewIndex;
		}
	}
	
	/** 示意图片（专用于导航圆点图标）：当前选前后的图标不一样 */
	public static class IndicatorImageView extends ImageView
	{
		public IndicatorImageView(Context context) {
			this(context, null);
		}
		public IndicatorImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView();
		}
		private void initView() {
		    // Wrap-content size with 5-pixel padding on each side; the dot starts in the
		    // unselected style.
		    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//创建布局参数
		    setPadding(5, 5, 5, 5);
		    setLayoutParams(layoutParams);//设置布局参数
			
			showSelected(false);
		}
		
		/**
		 * 设置导航索引图标的样式.
		 * 
		 * @param isSelected true表示以“被选中”样式显示，否则表示以“未被选中”样式显示
		 * */
		public void showSelected(boolean isSelected) {
			// Selected shows the black dot; any other state shows the white dot.
			if(isSelected)
				this.setImageResource(R.drawable.common_mall_guide_dot_black);
			else
				this.setImageResource(R.drawable.common_mall_guide_dot_white);
		}
	}
}
