/*
 * Shows one goods item taken from the intent: its name, price, currency, a struck-through
 * reference price, two bullet lists cut from '|'-separated text, and a colour grid above a picture
 * gallery. initDataFromIntent reads the Device and splits its text, and initViews fills the header
 * and lists and then builds GoodDetailViews. The GoodDetailViews constructor wires the grid and
 * gallery and starts ColorsLoadTask; when the colours arrive, the first colour's pictures are
 * shown and it becomes the selected colour. The buy and add-to-cart buttons need that selected
 * colour, because cart rows are keyed by goods id plus colour id. The static cartCount badge is
 * reloaded from the shop car in onResume and raised by one on each add.
 */
package com.renvovan.mall.logic.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.task.ResponseChecker;
import app.ui.widget.AsyncImageLoader;
import app.ui.widget.ListDataAdapter;
import app.util.StringUtils;
import app.shop.ActivityIntents;
import app.shop.BaseApp;
import app.shop.ShopDefaults;
import app.shop.SpinnerItems;
import mall.orderconfirm.ColorAdapter;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.mall.shop.dto.Color;
import com.renvovan.mall.shop.dto.Device;
import com.renvovan.mall.shop.dto.Pic;
import com.renvovan.rainbowchat.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodDetailActivity extends DataLoadableActivity {
	/**
	 * Log tag for this activity; the static ColorsLoadTask logs its success and failure under it
	 * too.
	 */
	private static final String TAG = GoodDetailActivity.class.getSimpleName();

	/** 记录购物车内商品（总）数量 */
	private static int cartCount = 0;
	
	/** 当前这页UI组件 */
	private TextView
	/** 商品名称显示组件 */
	goodNameView = null
	/** 商品当前售价显示组件 */
	, goodPriceView = null
	/** 商品币种显示组件 */
	, currencyTypeView = null
	/** 商品参考售价显示组件 */
	, refPriceView = null
	;
	/**
	 * Display-only lists; each row is a map whose single key SHOW_TEXT is bound to the item text
	 * view.
	 */
	private ListView saleInfoListView = null;
	private ListView basicInfoListView = null;
	
	/** 商品颜色数据源 */
	private List<Color> colors = new ArrayList<>();

	/** 销售信息 */
	private List<Map<String, Object>> saleInfoItems = null;
	/** 基本信息 */
	private List<Map<String, Object>> basicInfoItems = null;

	/** “立即购买”按钮 */
	private Button purchaseButton = null;
	/** “添加至购物车”按钮 */
	private Button addToShopCarButton = null;
	/** “购物车”按钮 */
	private Button shopCarButton = null;
	/** “购物车”内商品数量显示组件 */
	private TextView shopCarCountView = null;

	/** 标题：文本 */
	private TextView titleView = null;
	/** 标题：后退按钮 */
	private View backView = null;

	/** 要显示的商品对象 */
	private Device device = null;
	
	/** GoodDetailViews对象引用 */
	private GoodDetailViews views = null;
	
	/**
	 * 更改指定色号的商品选中数量. 
	 * <p>
	 * 注意：这个选中数量（也就是最终放入购物车中的数量），这个数量增加、减少或
	 * 者闲置为0，都只针对的是“当前选中的商品ID+当前选中的颜色ID”来进行，也就是：
	 * 假定某在售商品的id=111，该商品支持“红色”、“耀夜黑”、“美瞳黑”
	 * 这三种不同的颜色，则这三种颜色对应着不同的颜色id在数据库中，假设"红色"的id=1、
	 * “耀夜黑”的id=2、“美瞳黑”的id=3，则增加购物车时的"商品ID"或"颜色id"应该分别为 
	 * <p>
	 * 商品id = 111，色号id = 1
	 * <p>
	 * 商品id = 111，色号id = 2
	 * <p>
	 * 商品id = 111，色号id = 3
	 *
	 * @param deltaQuantity 要增或减的数量，正数表示增加，负数表示减少
	 * @return 更改后的购物车行数量
	 * */
	private int changeCartQuantity(int deltaQuantity) {
		// Requires a selected colour, because getSelectedColor is null until the colours load; callers
		// run checkColorSelected first. The cart row is keyed by goods id plus colour id.
		return BaseApp.getApp(this).getShopCar().changeQuantity(
				this, device.getDevice_id(), views.getSelectedColor().getColor_id()
				, views.getSelectedColor().getColor_desc(), deltaQuantity);
	}
	
	/**
	 * 检查当前商品是否选中了色号（色号是必须要选择的内容）.
	 * 
	 * @return true表示已选中，否则表示未选中
	 * */
	private boolean checkColorSelected() {
		// Null both before ColorsLoadTask delivers and when it delivers an empty list, so both
		// buttons stay blocked with an info toast in those cases.
		if(views.getSelectedColor() == null) {
			WidgetUtils.showToast(this, getResString(R.string.common_mall_shop_good_detail_select_color_toast)
					, WidgetUtils.ToastType.INFO);
			return false;
		}
		return true;
	}
	
	/**
	 * 拆分字符串为多条子串并组装为信息封包到List组合对象并返回.
	 * 
	 * @param inputStr 用字符“|”隔开的多条信息组合将要被拆分的字符串
	 * @return 包含了拆分后的多条字符子串的List对象，无信息时返回空List对象
	 * */
	private List<Map<String, Object>> splitToBulletItems(String inputStr) {
		// Always returns a list, never null, so the adapters in initViews can take it directly;
		// null or empty input gives an empty list.
		List<Map<String, Object>> results = new ArrayList<>();
		if(!StringUtils.isEmpty(inputStr)) {
			// The class [||] holds only the '|' character, so the split happens at every single
			// bar; "a||b" yields "a", "", "b".
			String[] parts = inputStr.split("[||]");
			for(String part: parts) 
			{
				// Empty pieces, from doubled, leading or trailing bars, are dropped, so "a||b"
				// becomes two rows, "· a" and "· b".
				if(!StringUtils.isEmpty(part)) {
					Map<String, Object> _map = new HashMap<String, Object>();
					_map.put("SHOW_TEXT", ("\u00B7 "+ part));
					results.add(_map);
				}
			}
		}
		return results;
	}
	
	@Override
	public void initDataFromIntent() {
		// 从上个activity中接收到从哪个商品数据过来的
		device = ActivityIntents.getGoodInfo(getIntent());

		// Both lists must be filled here, since initViews hands them straight to SimpleAdapter.
		saleInfoItems = splitToBulletItems(device.getDevice_sale_info());
		basicInfoItems = splitToBulletItems(device.getDevice_basic_info());
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.common_mall_shop_layout_good_detail);

		// ** 初始化各组件引用开始 **/
		goodNameView = (TextView) findViewById(R.id.common_mall_shop_layout_good_detail_goodNameView);
		goodPriceView = (TextView) findViewById(R.id.common_mall_shop_layout_good_detail_goodPriceView);
		currencyTypeView = (TextView) findViewById(R.id.common_mall_shop_layout_good_detail_goodCurrencyTypeView);
		refPriceView = (TextView) findViewById(R.id.common_mall_shop_layout_good_detail_refPriceView);

		purchaseButton = (Button)findViewById(R.id.common_mall_shop_layout_good_detail_purchaseBtn);
		addToShopCarButton = (Button)findViewById(R.id.common_mall_shop_layout_good_detail_addToShopcarBtn);
		shopCarButton= (Button)findViewById(R.id.common_mall_shop_layout_good_detail_shopcar);
		shopCarCountView = (TextView) findViewById(R.id.common_mall_shop_layout_good_detail_shopcar_count);

		// 标题代码开始
		titleView = (TextView) findViewById(R.id.common_mall_shop_layout_good_detail_title);
		backView = findViewById(R.id.common_mall_shop_layout_good_detail_back);
		// 标题代码结束

		saleInfoListView = (ListView) findViewById(R.id.common_mall_shop_good_detail_sale_info_listView);
		basicInfoListView = (ListView) findViewById(R.id.common_mall_shop_good_detail_basic_info_listView);

		// Disabled so the rows do not react to touch; the adapters below read saleInfoItems and
		// basicInfoItems, which must already hold the split text.
		basicInfoListView.setEnabled(false);
		saleInfoListView.setEnabled(false);
        // 列表listview item条目选项的数据装载与显示的适配器构造（此处仅用于“销售信息”中）
		saleInfoListView.setAdapter(new SimpleAdapter(this, saleInfoItems
				, R.layout.common_mall_shop_good_detail_sale_info_list_item
				, new String[]{"SHOW_TEXT"}
				, new int[]{R.id.common_mall_shop_good_detail_sale_info_item_text}));
		// 列表listview item条目选项的数据装载与显示的适配器构造（此处仅用于“基本信息”中）
		basicInfoListView.setAdapter(new SimpleAdapter(this, basicInfoItems
				, R.layout.common_mall_shop_good_detail_basic_info_list_item
				, new String[]{"SHOW_TEXT"}
				, new int[]{R.id.common_mall_shop_good_detail_basic_info_item_text}));
		// 调整ListView高度
		ShopDefaults.adjustListViewHeight(basicInfoListView);
		// Called only after setAdapter on both lists, so the rows it sizes against are already
		// present.
		ShopDefaults.adjustListViewHeight(saleInfoListView);

		String titleFormat = getResString(R.string.common_mall_shop_good_detail_title1);
		String titleFormat2 = getResString(R.string.common_mall_shop_good_detail_title2);
		// With a device, the short name is formatted into title1; otherwise the fixed title2 text
		// is used as is.
		titleView.setText(device != null? MessageFormat.format(titleFormat, device.getDevice_short_name()):(titleFormat2));

		
		// queryData returns null, so loading on create is switched off and the goods from the
		// intent go straight to refreshToView; GoodDetailViews is built last because its
		// constructor needs the inflated layout and the device id.
		setLoadDataOnCreate(false);
		refreshToView(device);
		
		// ***** 动态创建的核心组件（因其UI涉及继承扩展，因此在这里单独处理） ***开始 ****//
		views = new GoodDetailViews();
		// ***** 动态创建的核心组件（因其UI涉及继承扩展，因此在这里单独处理） ***结束 ****//
	}

	@Override
	public void initListeners() {
		// 当用户点击“立即购买”按钮时：
		purchaseButton.setOnClickListener(new View.OnClickListener() {
			// Logged out: the activity is handed to BaseApp.closeActivity and nothing is added.
			// Logged in with a colour: one unit goes into the cart, then order confirmation opens.
			// Logged in without a colour: only the toast from checkColorSelected.
			@Override
			public void onClick(View v) {
				// 检查当前是否已登陆
				boolean loggedIn = BaseApp.getApp(GoodDetailActivity.this)
						.isLoggedIn();
				// 未登陆则让用户先去登陆
				if(!loggedIn) {
					// No cart change happens on this branch.
					BaseApp.getApp(GoodDetailActivity.this)
					.closeActivity(GoodDetailActivity.this);
				}
				// 已登陆时的处理逻辑
				else {
					// 颜色“选中”时才继续
					if(checkColorSelected()) {
						// 第一步：添加至购物车
						changeCartQuantity(1);
						// 第二步：跳转至“订单确认”界面
						startActivity(ActivityIntents.createOrderConfirmIntent(GoodDetailActivity.this));
					}
				}
			}
		});

		// 当用户点击“添加入购物车”按钮时
		addToShopCarButton.setOnClickListener(new View.OnClickListener() {
			// Adds one unit of the current goods and colour, then updates the badge and shows a
			// toast with the quantity of that cart row.
			@Override
			public void onClick(View v) {
				// “选中”色号时
				if(checkColorSelected()) {
					// 将当前选中的产品（数量为1）递增
					int qtyCount = changeCartQuantity(1);
					
					// 购物车按钮上面的数量组件当之前是隐藏的，设为显示
					if(shopCarCountView.getVisibility() != View.VISIBLE) {
						// The badge is hidden while the cart is empty (see onResume), so the first
						// add has to reveal it.
						shopCarCountView.setVisibility(View.VISIBLE);
					}
					// 购物车中的商品数量递增
					shopCarCountView.setText("" + (++cartCount));
					// toast提示信息
					WidgetUtils.showToast(GoodDetailActivity.this, MessageFormat.format(
						getResString(R.string.common_mall_shop_good_detail_add_shop_car_toast)
						, device.getDevice_short_name(), qtyCount)
						, WidgetUtils.ToastType.OK);
				}
			}
		});
			
		// 当用户点击“购物车”按钮时
		shopCarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转至购物车Activity界面
				startActivity(ActivityIntents.createShopCarIntent(GoodDetailActivity.this));
			}
		});
		
		// 当用户点击"后退按钮"时
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodDetailActivity.this.finish();
			}
		});
	}
	
	/**
	 * No server query for this page; all displayed data comes from the intent Device.
	 */
	@Override
	public DataFromServer queryData(String... paras) {
		return null;
	}
	
	@Override
	public void refreshToView(Object dateToView) {
		// A null or non-Device argument only logs and shows a warning toast, leaving the text
		// views unchanged.
		if(dateToView == null || !(dateToView instanceof Device)) {
			Log.w(TAG, "dateToView=" + dateToView);
			WidgetUtils.showToast(this, ("dateToView=" + dateToView), WidgetUtils.ToastType.WARN);
		} else {
			Device device = (Device)dateToView;
			goodNameView.setText(device.getDevice_short_name());
			goodPriceView.setText(device.getSale_price());
			// The sale currency type is passed through SpinnerItems.getNameOrId, and the result is
			// made into a string.
			currencyTypeView.setText(""+SpinnerItems.getCurrencyItems().getNameOrId(device.getSale_currency_type()));
			// The reference price reuses the currency text just set, so it must follow the
			// previous line; e.g. currency text "¥" and price 99 give "¥99".
			refPriceView.setText((currencyTypeView.getText() + device.getReference_price()));
			// setFlags replaces the paint flags with just these two, giving struck-through,
			// anti-aliased text.
			refPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
	}

	/**
	 * Returning false keeps the options menu from being shown on this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 本页面不需要Activity的标准菜单功能
		return false;
	}
	
	@Override
	public void onResume() {
		// Reloaded on every resume, so changes made on the cart screen show up here; the add
		// handler then raises this static count by one per add.
		cartCount = BaseApp.getApp(this).getShopCar().getGoodsCount();
		if(cartCount == 0) {
			shopCarCountView.setVisibility(View.GONE);
		} else {
			shopCarCountView.setVisibility(View.VISIBLE);
			shopCarCountView.setText("" + cartCount);
		}
		
		super.onResume();
	}
	
	/**
	 * 商品颜色选择与商品图片展示的组件集合，UI分布示意图如下：
	 * <p>
	 * <code><pre>
	 * 
	 *		----------------------------
	 * 		|      colorGridView       |
	 *		----------------------------	        
	 *      -----------------------------
	 *      |  img  |          img      |
	 *      |              picGallery   |
	 *      |  img  |          img      |
	 *      -----------------------------
	 *      |                           | --- 上面图片的当前选择索引点
	 *      -----------------------------
	 *      
	 * </pre></code>
	 */
	public class GoodDetailViews
	{
	    /** 颜色选择单选按钮们所在的GridView控件引用（注意GridView会自己根据内部单选按钮自己的数量来去决定是否可滚动显示更多的数据）  */
	    private GridView colorGridView = null;
	    /** 带选中状态的颜色数据们的装载显示适配器 */
	    private ColorAdapter colorAdapter = null;
	    
	    /** 商品色图片控件引用：Gallery类是一个可以用来进行水平滑动浏览的附带显示图片说明文字的组件，在Android中，Gallery和ListView、GridView一样，都是数据适配器的一种，
	     * 即都要使用Adapter装载要显示的数据，其区别主要是Gallery默认只显示Adapter里的当前（默认是首个）数据项，而ListView和GridView可同时显示更多 */
	    private Gallery picGallery = null;
	    /** 商品图片的当前索引指示点组件 */
	    private IndicationDotList indicationDots = null;
	    
	    /** 商品色图片装载显示适配器 */
	    private PicAdapter picAdapter = null;
	    
	    /** 选中色号的商品图片列表中，当前所选中的图片索引 */
	    private int selectedPicIndex = 0;
	    
	    /** 选中色号的商品图片列表中，当前所选中的颜色对象 */
	    private Color selectedColor = null;
	    /** 选中色号的商品图片列表中，当前所选中的颜色索引 */
	    private int selectedColorIndex = 0;

	    /**
	     * 构造方法 ，各这些元素的初始化放在这里统一进行.
	     */
	    public GoodDetailViews() {
	    	// Order matters: bindListeners and loadColors use the widgets found here, and the load
	    	// callback fills colorAdapter, so findViews must run first.
	    	findViews();
	    	bindListeners();
	    	loadColors();
	    }
	    
	    /**
	     * 按图片数量设置索引指示点的数量.
	     * */
	    private void setDotCount(ArrayList<Pic> picsOfColor) {
	    	// One dot per picture; a colour with 4 pictures gets 4 dots.
	    	indicationDots.setCount(picsOfColor.size());
	    }
	    
	    /**
	     * 为各组件绑定事件监听器.
	     *  <p>
	     *  目前类包含如下一些事件监听器：
	     *  <ol>
	     *  <li>颜色选中后监听器（切换显示该颜色下的商品图片）</li>
	     *  <li>商品色图片单击事件（跳转至商品大图界面）</li>
	     *  <li>商品色图片滚动浏览事件（滚动后，图片索引指示点作相应的移动）</li>
	     *  </ol>
	     *  
	     * */
	    private void bindListeners() {
	    	colorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    		// Reacts only when a different cell is tapped. It resets the old cell to the
	    		// normal background, marks the tapped one, records its index, reads the Color from
	    		// the tag on the item's radio view, shows its pictures, and then stores it as
	    		// selectedColor.
	    		@Override
	    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    			// 当前是不同的颜色选中时，才作相关的处理
	    			if(selectedColorIndex != position) {
		    			// 更改颜色GridView内的item外观（即移除之前选中的选中状态的背景图片，直接替换为普通颜色的背景图片）
	    				parent.getChildAt(selectedColorIndex).setBackgroundDrawable(
	    						GoodDetailActivity.this.getResources().getDrawable(
	    								R.drawable.common_good_detail_color_nor));

		    			// 更改颜色GridView内的item外观（即点击了谁，就直接给谁使用选中状态的背景图片）
	    				view.setBackgroundDrawable(
	    						GoodDetailActivity.this.getResources().getDrawable(
	    								R.drawable.common_good_detail_color_selected));
						// 记录下来当前选中的颜色索引
	    				selectedColorIndex = position;
	    				// 从颜色Gridview条目的View样式中得到之前绑定tag过来的Color对象素材,下面代码通过不同的颜色对象（也就是不同颜色下的商品图片素材），使得上面的商品图片随着是否选中了颜色而动态显示得到相应颜色的商品图片
	    				Color color = (Color)((android.widget.TextView)view.findViewById(R.id.common_mall_shop_layout_good_detail_girdview_item_radio)).getTag();
	    				// If this colour's picture list is null, showPics returns early and the
	    				// gallery keeps its previous pictures, but selectedColor still switches to
	    				// the tapped colour.
	    				showPics(color.getPicsOfColor());
	    				// 记录下来当前选中的颜色对象
	    				selectedColor = color;
	    			}
	    		}
	    	});
	    	
	    	// 当用户点击了某一张图片时
	    	picGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> partent, View v, int position, long id) {
					// 跳转至商品大图（原图）界面
					Intent intent = new Intent(GoodDetailActivity.this, GoodDetailPicShowerActivity.class); 
					// The keys "PicOfColor" and "position" must match what
					// GoodDetailPicShowerActivity.readIntentData reads.
					intent.putExtra("PicOfColor", selectedColor.getPicsOfColor()); 
					intent.putExtra("position", position); 
					startActivity(intent);
				}
			});
	    	
	    	// 用户在浏览商品图片时（左右滑动时）更新指定的图片索引点 
	    	picGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> partent, View v, int position, long id) {
					// 更新当前图片索引
					indicationDots.setIndex(position); 
					// Keeps the dots and selectedPicIndex in step with the picture the gallery
					// centres after a swipe.
					selectedPicIndex = position;
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
			});
	    }
	    
	    /**
	     * 获取各组件引用并为其设置适配器.
	     * */
	    private void findViews() {
	    	picGallery = (Gallery) findViewById(R.id.common_mall_shop_layout_good_detail_goodPicsGalery);
		    indicationDots = (IndicationDotList) findViewById(R.id.common_mall_shop_layout_good_detail_index_indication);

	    	colorGridView = (GridView) findViewById(R.id.common_mall_shop_layout_good_detail_goodColorsGV);
	    	// The adapter shares the activity's colors list, so onColorsLoaded only appends to
	    	// that list and notifies.
	    	colorAdapter = new ColorAdapter(GoodDetailActivity.this, colors, R.layout.common_mall_shop_layout_good_detail_girdview_item);
	    	colorGridView.setAdapter(colorAdapter);
	    	colorGridView.requestFocus();
	    	
	    	picAdapter = new PicAdapter(GoodDetailActivity.this);
	    	picGallery.setAdapter(picAdapter);
	    }
	    
	    /**
	     * 色号获取网络线程异步任务的回调方法，用于当网络上色号数据加载好后得执行的数据显示操作.
	     * 
	     * @param colorsDataOfGood 从网络加载回来的最终色号列表
	     */
	    private void onColorsLoaded(ArrayList<Color> colorsDataOfGood) {
	    	// addAll appends, so colours from every callback add up in the shared list.
	    	colors.addAll(colorsDataOfGood);
			// selectedColorIndex is still 0 on the first load, so the first colour's pictures are
			// shown and it becomes selectedColor; an empty result selects nothing.
			colorAdapter.notifyDataSetChanged();
			
			// 如果确实有颜色数据可显示
			if(colorsDataOfGood.size() > 0) {
				// 默认展示第一个颜色对应的图片列表
				showPics(colorsDataOfGood.get(selectedColorIndex).getPicsOfColor());
				// 记录下来当前选中的颜色对象
				selectedColor = colorsDataOfGood.get(selectedColorIndex);
			}
	    }
	    
	    /**
	     * 显示选中颜色下面的商品图片列表.
	     *
	     * @param picsOfColor 指定的颜色下的商品图片列表对象
	     * */
	    private void showPics(ArrayList<Pic> picsOfColor) {
	    	// 当图片列表为null时
	    	if(picsOfColor == null) {
	    		// A null list leaves the gallery, the dots and selectedPicIndex as they were.
	    		return;
	    	}
	    	
			// 重置选中的图片索引
			selectedPicIndex = 0;
	    	// 给指定颜色的商品图片加载进要显示的图片列表中
	    	picAdapter.setItems(picsOfColor);
			// The adapter gets the new pictures before the dot count and the selection are set.
			picAdapter.notifyDataSetChanged();
			
			// 动态设置显示点数量
			setDotCount(picsOfColor);
			
			// 瞄准中间图片
			if(picsOfColor.size() > 0)
			{
				// Starts on the middle picture: 5 pictures gives index 2, 4 gives 2, 1 gives 0.
				int initialMedialPosition = picsOfColor.size() / 2;
				picGallery.setSelection(initialMedialPosition);
			}
	    }
	    
	  	/**
	  	 * 返回当前选中的颜色对象引用.
	  	 * 
	  	 * @return 当前选中的颜色对象引用
	  	 * */
	    public Color getSelectedColor() {
	    	return selectedColor;
	    }
	    
	    /**
	     * 通过网络线程加载指定的商品色号数据.
	     * 
	     * @see ColorsLoadTask
	     * */
	    public void loadColors() {
			// Bridges the task's abstract callback to this instance; the goods id becomes
			// params[0] in doInBackground.
			new ColorsLoadTask(GoodDetailActivity.this) {
				@Override
				public void onColorsLoaded(ArrayList<Color> colorsDataOfGood) {
					GoodDetailViews.this.onColorsLoaded(colorsDataOfGood);
				}
			}.execute(device.getDevice_id());
		}
	}
	
	/**
	 * 商品图片（Gallery）的数据适配器.
	 * 
	 */
	public static class PicAdapter extends ListDataAdapter<Pic> {
		private AsyncImageLoader imageLoader = null;
		/**
		 * Starts at -1 and changes only through setSelectedIndex.
		 */
		private int selectedIndex = -1;
		
		public PicAdapter(Activity context) {
			super(context, R.layout.common_mall_shop_layout_good_detail_pic_item);
			imageLoader = new AsyncImageLoader(BaseApp.getApp(context).getDefaultTitle());
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Gallery passes a previously built item view when it can reuse one; otherwise a new
			// one is inflated from itemResId.
			boolean isReuseInvoked = (convertView != null);
			View coreView = convertView;
			try
			{
				// position comes from the gallery and indexes the list given by setItems.
				Pic pic = this.items.get(position);

				// 复用
				if(isReuseInvoked) {
					coreView  = convertView;
				}
				// 无复用时转为对相应的xml布局文件进行解析
				else {
		            coreView = inflater.inflate(this.itemResId, null);
				}

				// 图片的显示以相框的ImageView形式弄
				ImageView imageView = (ImageView)coreView.findViewById(R.id.common_mall_shop_layout_good_detail_pic_item_imageView);
				// 异步加载图片（网络）通知注册（当真正开始显示后被调用）
				Bitmap cachedBitmap = imageLoader.loadImage(imageView, BaseApp.getApp(getContext2()).getGoodsPicRootUrl() + pic.getPic_path(), new AsyncImageLoader.ImageLoadCallback() {
					@Override
					public void onLoaded(ImageView imageView, Bitmap loadedImage) {
						// 异步加载完成后，刷新此item以便能显示加载过来的图片
						imageView.setImageBitmap(loadedImage);
						// After an asynchronous load, the bitmap is set on the view and the
						// adapter is refreshed so the gallery redraws the item.
						PicAdapter.this.notifyDataSetChanged();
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
				// Out-of-memory while building an item is logged and toasted. The method then
				// returns whatever coreView holds: the reused view, a new one, or null if none was
				// inflated yet.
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
	
	/**
	 * 一个内部帮助类，以便将商品色号数据的网络加载放到异步线程执行.
	 * <p>
	 * 加载成功后会在主线程中回调 {@link #onColorsLoaded(ArrayList)}.
	 */
	public static abstract class ColorsLoadTask extends AsyncTask<Object, Integer, DataFromServer>
	{
		/**
		 * Used for the app lookup in doInBackground and the response check in onPostExecute.
		 */
		private Activity activity = null;
		
		public ColorsLoadTask(Activity activity){
			this.activity = activity;
		}
	
		@Override
		public void onPreExecute() {
		}
		/**
		 * Runs off the main thread and sends params[0], the goods id from loadColors, as the
		 * request's new data through the app's HTTP service.
		 */
		@Override
		public DataFromServer doInBackground(Object... params) {
			// 以商品id向服务端请求该商品的色号数据
			return BaseApp.getApp(this.activity).getHttpService().sendToServer(
					DataFromClient.newInstance().setProcessorId(8003).setJobDispatchId(2).setActionId(7)
					.setNewData(params[0]));
		}
	
		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(DataFromServer dfs) {
			// The callback fires only for a non-null response that passes ResponseChecker and
			// carries a non-null list; every other outcome only writes a debug log.
			if(dfs != null && ResponseChecker.checkSuccess(dfs, this.activity)) {
				Log.d(TAG, "--成功");

				// The return value is cast unchecked to a list of Color; the callback receives it
				// as is.
				ArrayList<Color> _datas = (ArrayList<Color>)dfs.getReturnValue();
				if(_datas != null) {
					onColorsLoaded(_datas);
				}
			} else {
				Log.d(TAG, "--失败");
			}
		}
	
		/** 色号数据加载完成（主线程中执行）的回调方法 */
		public abstract void onColorsLoaded(ArrayList<Color> colorsDataOfGood);
	}
	
	/**
	 * 为显示商品所带的颜色而准备的每条颜色在UI上的显示组件（结合了Android的单选框组件进行定制）.
	 */
	public static abstract class ColorRadioButton extends RadioButton {
		private ArrayList<Pic> pics = null;

		public ColorRadioButton(Context context, ArrayList<Pic> picsOfColor) {
			this(context, null, picsOfColor);
		}
		
		public ColorRadioButton(Context context, AttributeSet attrs, ArrayList<Pic> picsOfColor) {
			super(context, attrs);
			this.pics = picsOfColor;
			initView();
		}
		
		private void initView() {
			// 统一位置
			this.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// 把自带的那个原点图片给除去（目的是用它自带的字来替代显示）
			this.setButtonDrawable(R.drawable.null_pic);
			// getContext() is cast to Activity, so this button must be created with an Activity
			// context.
			this.setTextColor(((Activity)getContext()).getResources().getColor(R.color.rb_common_m00_text_black_666666_color));
			// 动态布局调整
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Adds 2 to the existing left padding and sets the other sides to fixed values.
			this.setPadding(this.getPaddingLeft() +2, 6, 10, 6);
			this.setLayoutParams(layoutParams);
			
			// Fires the callback only when the button becomes checked, passing the picture list
			// given to the constructor.
			this.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) {
						onColorChecked(ColorRadioButton.this, pics);
					}
				}
			});
		}
		
		/** 某颜色选中时的回调方法 */
		public abstract void onColorChecked(ColorRadioButton colorButton, ArrayList<Pic> picsOfColor);
	}

}
