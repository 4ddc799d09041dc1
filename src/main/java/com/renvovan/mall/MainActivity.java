/*
 * Shows the shop entrance screen: a product list, a rotating gallery of featured-product pictures
 * with indicator dots, a cart badge and buttons for the cart and for orders. In the background, it
 * resubmits locally stored records every 30 seconds. initViews sets the layout and finds the
 * header buttons, then creates PendingDataSync (which starts its timer) and DeviceSection (which
 * finds its views, binds listeners and loads device data), so both inner classes must be built
 * after setContentView. The timer task and each resubmit callback share the activity's dataManager
 * field through the static getter and setter, replacing and reopening it on each use. onResume
 * refreshes the cart badge, and onDestroy cancels the timer.
 */
package com.renvovan.mall;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.widget.AsyncImageLoader;
import app.ui.widget.ListDataAdapter;
import app.shop.ActivityIntents;
import app.shop.BaseApp;
import app.shop.RequestTask;
import app.shop.ShopDefaults;
import mall.tokenhistory.TokenRechargeHistoryDao;
import mall.orderconfirm.DeviceListProvider;

import com.alibaba.fastjson.JSON;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.mall.logic.shop.GoodDetailActivity;
import com.renvovan.mall.logic.shop.IndicationDotList;
import com.renvovan.mall.logic.shop.OrderManageActivity;
import com.renvovan.mall.score.dto.TokenRechangeHistory;
import com.renvovan.mall.shop.dto.Device;
import com.renvovan.mall.shop.dto.Feature;
import com.renvovan.mall.shop.dto.SO;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商城项目入口Activity。
 */
public class MainActivity extends DataLoadableActivity
{ 
	/** 当前Activity对外的查询参数名称 - 是否显示[后退]按钮 */
	public final static String SHOW_BACK_EXTRA = "__show_back___";
	/** 请求码 */
	public static final int REQUEST_CODE_ENTRANCE = 0x00000001;

	/** 本地待同步数据的定时补传 */
	private PendingDataSync pendingDataSync = null;
    /** 待同步数据的本地数据管理器 */
	private TokenRechargeHistoryDao dataManager;
	
	/** 商品列表部分UI相关代码封装工具对象 */
	private DeviceSection deviceSection = null;
	/** 购物车按钮  */
	private Button shopCarButton = null;
    /** 我的订单按钮  */
	private Button myOrderButton = null;
	/** 购物车商品数量显示控件  */
	private TextView shopCarCountView = null;
	/** 本地购物车中的商品数量 */
	private static int shopCarCount;
	
	/**
	 * 定时把本地遗留的、尚未成功提交到服务端的数据重新提交一次。
	 * */
	public class PendingDataSync
	{
		private Button button = null;
		/**
		 * The Timer owned by this object; onDestroy reaches into this field to cancel it, since
		 * the class itself has no stop method.
		 */
		private Timer timer = null;
		public PendingDataSync()
		{
			// 初始化本地冗余数据上传界面
			setUpViews();
			setUpListeners();
			
			// 延迟5秒后，每30秒执行一次
			timer = new Timer();
			// The first run comes 5000 ms after construction, then one every 30000 ms on the
			// Timer's own background thread, until onDestroy cancels the timer.
			timer.schedule(new TimerTask() {
				@Override
				public void run() 
				{
				    // 初始化待同步数据表的数据管理器
			        MainActivity.setDataManager(MainActivity.this, new TokenRechargeHistoryDao(getApplication()));
					// Each run puts a fresh DAO into the shared dataManager field and opens it;
					// the finally block closes whatever instance the field holds at that point.
					MainActivity.getDataManager(MainActivity.this).open();
					
					// Declared outside the try so the finally block can close it even when
					// queryAll or a row read throws.
					Cursor cursor = null;
					try {
						//-----------------------------------------------------------------------【把本地遗留的数据再上传一次】
						// 准备数据
						cursor = MainActivity.getDataManager(MainActivity.this).queryAll();
						System.out.println("[LZ]============ 本地数据库遗留数据数量："+cursor.getCount());

						// Moves to the first row, then walks the rows by count with one moveToNext
						// per pass: for 3 rows the body reads rows 0, 1 and 2. With zero rows the
						// body never runs.
						cursor.moveToFirst();
						for (int i = 0; i < cursor.getCount(); i++) 
						{
							// key_id identifies the row for deletion after success, content holds
							// the record as JSON, and cls_name holds the canonical class name that
							// picks the request type.
							String key_id = cursor.getString(cursor
									.getColumnIndex("key_id"));
							String content = cursor.getString(cursor
									.getColumnIndex("content"));
							String cls_name = cursor.getString(cursor
									.getColumnIndex("cls_name"));
							
    					    // 重新提交这条数据，服务端处理成功后删除本地的这条数据
    						new RequestTask(MainActivity.this)
							{
								// Turns a stored row back into a request. A TokenRechangeHistory
								// row gets processor 8001 with action 0, and an SO row gets
								// processor 8002 with action 1. Both use job dispatch id 1, and
								// the content is parsed back into its class with JSON.parseObject.
								@Override
								public DataFromClient buildRequest(String content
										, String cls_name)
								{
									// The match is on the exact canonical class name, so the
									// string stored in cls_name must have been written the same
									// way for a row to be resubmitted.
									if(cls_name.equals(TokenRechangeHistory.class.getCanonicalName()))
									{
										// 请求数据包构造
										DataFromClient dfc = DataFromClient.newInstance()
										.setProcessorId(8001)
										.setJobDispatchId(1)
										.setActionId(0)
										.setNewData(JSON.parseObject(content
												, TokenRechangeHistory.class));
										
										return dfc;
									}
									else if(cls_name.equals(SO.class.getCanonicalName()))
									{
										// 请求数据包构造
										DataFromClient dfc = DataFromClient.newInstance()
										.setProcessorId(8002)
										.setJobDispatchId(1)
										.setActionId(1)
										.setNewData(JSON.parseObject(content
												, SO.class));
										
										return dfc;
									}
									
									// Any other class name yields no request; what RequestTask
									// then does is decided inside RequestTask.
									return null;
								}
								// Runs per resubmitted row with that row's key. The local copy is
								// removed only on a non-null successful response; a failed or
								// missing response leaves the row for the next timer run to send
								// again.
								@Override
								public void handleResult(DataFromServer dfs
										, String keyId)
								{
									Log.v("TAG", "定时器服务端返回数据:");
									// 服务端处理成功后同步删除本地数据库缓存中的此数据
									if (dfs != null && dfs.isSuccess()) 
									{
										// 初始化待同步数据表的数据管理器
										MainActivity.setDataManager(MainActivity.this
												, new TokenRechargeHistoryDao(MainActivity.this.getApplication()));
										// Opens a new DAO here rather than reusing the timer's
										// one, which the timer's finally block may already have
										// closed.
										MainActivity.getDataManager(MainActivity.this).open();
										System.out.println("=======打开");

										// 从本地数据库中删除之
										MainActivity.getDataManager(MainActivity.this).deleteByKey(keyId);
										
										// Queries all rows again only to log how many records are
										// still pending.
										System.out.println("======剩余 count : "
												+MainActivity.getDataManager(MainActivity.this).queryAll().getCount());
										// Closes the DAO this callback just opened.
										MainActivity.getDataManager(MainActivity.this).close();
										System.out.println("=======关闭");
									}
								}
							}.execute(key_id , content, cls_name);
							// 移动到游标的下一行
							cursor.moveToNext();
						}//end{}for
						//-----------------------------------------------------------------------
					}//end{}try
					catch(Exception e)
					{
						// Log every exception not caught for debug easily
						e.printStackTrace();
					}
					finally 
					{
						// Closed in finally so the query cursor is released whether the loop
						// finished or threw.
						if (cursor != null) {
							cursor.close(); 
						}
						
					    // 关闭待同步数据表的数据管理器
						MainActivity.getDataManager(MainActivity.this).close();
						
						System.out.println("=========定时器结束！");
					}
				}
			}
			, 5000
			, 1000 * 30);
		}
		/** 组件初始化 */
		private void setUpViews(){/*预留*/}
		/** 监听初始化 */
		private void setUpListeners(){/*预留*/}
	}
	
	/**
	 * 商品列表及推荐商品图片部分UI相关代码的封装工具类。
	 */
	public class DeviceSection
	{
		/** 当前页面在线数据正在加载界面 */
		private LinearLayout progressLayout = null;
		
		/** 商品列表显示组件 */
		private ListView deviceGridView = null;
		/** 商品数据适配器 */
		private DeviceGridAdapter deviceAdapter = null;
		/** 商品数据集实例缓存 */
		private ArrayList<Device> devices = null;
		
		/** 推荐商品数据集实例缓存 */
		private ArrayList<Feature> features = null;
		
		/** 推荐商品图片轮换显示控件 */
		private Gallery picGallery = null;
		/** 推荐商品图片轮换显示控件的指示点 */
		private IndicationDotList indicatorView = null;
		/** 推荐商品图片 */
		private FeaturePicAdapter picAdapter = null;
		
		/**
		 * findViews must run first: bindListeners and loadData use the views and adapters it
		 * assigns, and loadData draws the cached data at once.
		 */
		public DeviceSection()
	    {
	    	super();
	    	
	    	findViews();
	    	bindListeners();
	    	loadData();
	    }

	    /**
	     * Builds the featured-picture list from the devices field, skipping devices whose feature
	     * is null. For example, 5 devices of which 2 have features give 2 pictures and 2 indicator
	     * dots; an empty device list gives an empty list.
	     */
	    private ArrayList<Feature> collectFeatures()
	    {
	        ArrayList<Feature> rdt = new ArrayList<Feature>();
	        for(Device d : devices)
	        {
	            if(d.getFeature() != null)
	            {
	                rdt.add(d.getFeature());
	            }
	        }
	        return rdt;
	    }
	    
		private void hideProgress()
	    {
	    	progressLayout.setVisibility(View.GONE);
	    }
	    
		/**
		 * Shows whatever the device provider already holds, then runs a DeviceLoadTask whose
		 * callbacks show the progress bar when loading starts, redraw when devices are ready and
		 * hide the progress bar on success.
		 */
		private void loadData() 
	    {
		    Log.d("XXXXXXXXXXXXXX","initDatas,isHasInit?"
		    +BaseApp.getApp(MainActivity.this).getDeviceProvider().isLoaded());
	        // 打开页面的时候先显示一下本地数据
	        refreshViews();
		    
	    	// The task is given the application's shared device provider, the same one
	    	// refreshViews reads from.
	    	new DeviceListProvider.DeviceLoadTask(MainActivity.this
	            , BaseApp.getApp(MainActivity.this).getDeviceProvider()
	            )
	        {
				@Override
				public void onDevicesReady()
				{
					refreshViews();
				}
				
				@Override
				public void onLoadSuccess()
				{
					hideProgress();
				}
				
				@Override
				public void onLoadStart()
				{
					showProgress();
				}
	    	}
	    	.execute();
	    }

	    private void bindListeners()
		{
	    	// Tapping a product row opens its detail screen through DeviceItemClickListener.
	    	deviceGridView.setOnItemClickListener(new DeviceItemClickListener());
		     
	        // Keeps the indicator dots in step with the gallery: the newly selected picture
	        // position becomes the highlighted dot index.
	        picGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					indicatorView.setIndex(position);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {/*预留*/}});
	        picGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> partent, View view, int position, long id) {
					// 图片的单击监听事件处理
				}});
		}

	    private void findViews()
		{
	    	// Finds all section views in the activity's layout, so it depends on setContentView
	    	// having already run in initViews.
	    	progressLayout = (LinearLayout)MainActivity.this.findViewById(R.id.common_mall_main_layout_entrance_device_goodslist_infinite_progress_ll);
	    	
	    	// 商品列表
	    	deviceGridView = (ListView) MainActivity.this.findViewById(R.id.common_mall_main_layout_entrance_device_devicesGridView);
            // 商品数据初始化
	    	if(devices == null)
	    		devices = BaseApp.getApp(MainActivity.this).getDeviceProvider().getDevices();
            // 设置数据显示适配器
	    	deviceAdapter = new DeviceGridAdapter(MainActivity.this);
	        // devices is taken by reference from the device provider only when still null;
	        // DeviceGridAdapter.createList hands that same list to its base adapter.
	        deviceGridView.setAdapter(deviceAdapter);
	        
	        picGallery = (Gallery) findViewById(R.id.common_mall_main_layout_entrance_header_picsGalery);
	        picAdapter = new FeaturePicAdapter(MainActivity.this);
	        picGallery.setAdapter(picAdapter);
	        
	        indicatorView = (IndicationDotList)MainActivity.this.findViewById(R.id.common_mall_main_layout_entrance_header_index_indication);
		}

	    /**
	     * Puts the provider's current devices into the list adapter, rebuilds the features from
	     * the devices field, sets the dot count to the number of features, notifies both adapters,
	     * and resizes the list height last so it is measured against the new items.
	     */
	    private void refreshViews()
	    {
	    	// 刷新listView的数据显示
	    	deviceAdapter.setItems(BaseApp.getApp(MainActivity.this).getDeviceProvider().getDevices());
	        
	    	// 刷新推荐图片的显示
	        features = collectFeatures();
	        picAdapter.setItems(features);
	        
	        // 图片指示点视图数据更新
	        indicatorView.setCount(features.size());
	        
	        deviceAdapter.notifyDataSetChanged();
	        picAdapter.notifyDataSetChanged();
	        
	        ShopDefaults.adjustListViewHeight(deviceGridView);
	    }
	    
    	private void showProgress()
    	{
    		progressLayout.setVisibility(View.VISIBLE);
    	}

    	/**
    	 * The constructor is private, so only this section creates instances (in bindListeners).
    	 */
    	public class DeviceItemClickListener implements AdapterView.OnItemClickListener
    	{
    		private DeviceItemClickListener()
    		{
    		}

			/**
			 * The clicked row's adapter item is cast to Device and passed to
			 * ActivityIntents.createGoodDetailIntent to open its detail screen.
			 */
			@Override
			public void onItemClick( AdapterView<?> adapterViewWhereTheClickHappened
					, View view, int position, long id)
			{
				// 单击某item后的逻辑算法执行部分
				Device is = (Device)adapterViewWhereTheClickHappened.getItemAtPosition(position);
				
				// 显示商品详细界面
				startActivity(ActivityIntents.createGoodDetailIntent(MainActivity.this
	                    , is));
			}
    	}
    	
    	/**
         * 推荐商品图片的适配器。
         */
	    public class FeaturePicAdapter extends ListDataAdapter<Feature>
	    {
	    	/**
	    	 * -1 means no selection has been set; the class reads and writes it only through the
	    	 * getter and setter below.
	    	 */
	    	private int selectedIndex = -1;
	    	/**
	    	 * One image loader per adapter, built with the application's default title.
	    	 */
	    	private AsyncImageLoader imageLoader = null;
	    	
	        public FeaturePicAdapter(Activity context)
	        {
	            super(context, R.layout.common_mall_main_layout_entrance_pic_item);
	            imageLoader = new AsyncImageLoader(BaseApp.getApp(context).getDefaultTitle());
	        }

			/**
			 * Reuses the recycled row when one is given. The picture URL is the goods picture root
			 * URL plus the feature's pic_path. A null return from loadImage shows the default
			 * picture until onLoaded sets the bitmap and notifies the adapter to redraw. Running
			 * out of memory while drawing is logged and reported with a toast instead of ending
			 * the app.
			 */
			@Override
			public View getView(final int position, View itemView, ViewGroup parentView)
			{
				View rowView = itemView;

		        try
		        {
					// 当前位置的推荐商品
					Feature heavenlyObject = items.get(position);

			        if (rowView == null)
			        {	            	
			        	rowView = inflater.inflate(itemResId, null);
			        }

					ImageView pic = (ImageView)rowView.findViewById(R.id.common_mall_main_layout_entrance_pic_item_imageView);
					
					Bitmap bm = imageLoader.loadImage(pic
							, BaseApp.getApp(getContext2()).getGoodsPicRootUrl()+heavenlyObject.getPic_path()
							, new AsyncImageLoader.ImageLoadCallback(){
								@Override
								public void onLoaded(ImageView atuaThumb, Bitmap atuaBitmap)
								{
									atuaThumb.setImageBitmap(atuaBitmap);
									notifyDataSetChanged();
								}});
					
					if(bm == null)
						pic.setImageResource(R.drawable.common_mall_default_pic);
					else
						pic.setImageBitmap(bm);
		        }
		        catch (OutOfMemoryError e)
		        {
		        	Log.w(GoodDetailActivity.class.getSimpleName(), "商品图片显示内存不足,建议退出程序并重新进入.", e);
		        	Toast.makeText(getContext2(), "Product pictures show enough memory, " +
		        			"it is recommended to exit the program and re-enter.", Toast.LENGTH_SHORT).show();
		        }
				
				return rowView;
			}
			public int getSelectedIndex()
			{
				return selectedIndex;
			}
			public void setSelectedIndex(int selectedListViewIndex)
			{
				this.selectedIndex = selectedListViewIndex;
			}
		}
		
	    /**
		 * 商品列表的适配器。
		 */
	    public class DeviceGridAdapter extends ListDataAdapter<Device>
	    {
	    	/**
	    	 * -1 means no selection has been set; only the getter and setter use it.
	    	 */
	    	private int selectedIndex = -1;

	        public DeviceGridAdapter(Activity context)
	        {
	            super(context, R.layout.common_mall_main_layout_entrance_gridview_item);
	        }

			@Override
			public ArrayList<Device> createList()
			{
				return devices;
			}

			/**
			 * Reuses the recycled row when one is given, then fills the short name, an icon that
			 * ShopDefaults chooses from that short name, the description, the currency symbol and
			 * the sale price from the Device at this position.
			 */
			@Override
			public View getView(final int position, View itemView, ViewGroup parentView)
			{
				View rowView = itemView;
		        if (rowView == null)
		        {	            	
		        	rowView = inflater.inflate(itemResId, null);
		        }

				// 当前位置的商品
				Device device = items.get(position);
				
				((TextView)rowView.findViewById(R.id.common_mall_main_layout_entrance_gridview_item_textView))
					.setText(device.getDevice_short_name());
				
				((ImageView)rowView.findViewById(R.id.common_mall_main_layout_entrance_gridview_item_imageView))
					.setImageResource(ShopDefaults.getDeviceImageResource(device.getDevice_short_name()));
				
				// 商品简介
				((TextView)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodDescView))
					.setText(device.getDevice_desc());
				// 价格货币符号
				((TextView)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_priceCurrencyView))
					.setText(ShopDefaults.CURRENCY);
				// 商品售价
				((TextView)rowView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodPriceView))
					.setText(device.getSale_price());						

				return rowView;
			}
			public int getSelectedIndex()
			{
				return selectedIndex;
			}
			public void setSelectedIndex(int selectedListViewIndex)
			{
				this.selectedIndex = selectedListViewIndex;
			}
		}
	}
    
    /**
     * Returning false keeps this screen without an options menu.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
    	// 本类不要菜单
		return false;
	}
	
	/**
	 * Relies on shopCarButton and myOrderButton having been found in initViews. The order button
	 * checks login first: a user who is not logged in has this activity closed through BaseApp,
	 * and a logged-in user goes to OrderManageActivity.
	 */
	@Override
	public void initListeners()
	{
		shopCarButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				startActivity(ActivityIntents.createShopCarIntent(MainActivity.this));
			}});

		myOrderButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				//判断用户是否已经登陆
				if( !BaseApp.getApp(MainActivity.this).isLoggedIn()){
					 // 如果用户没有登陆，则先进入登陆流程
					BaseApp.getApp(MainActivity.this).closeActivity(MainActivity.this);
				}else{
					Intent tokenRechangeIntent = new Intent(
							MainActivity.this,OrderManageActivity.class);
					startActivity(tokenRechangeIntent);
				}
			}});
	}

	@Override
	public void initDataFromIntent() {/*预留*/}
	
	/**
	 * The layout must be set before any findViewById call, including those inside PendingDataSync
	 * and DeviceSection, which are created here after the header views are found.
	 */
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		setContentView(R.layout.common_mall_main_layout_entrance);
		shopCarButton = (Button)findViewById(R.id.common_mall_main_layout_entrance_header_shop_car);
		shopCarCountView = (TextView)findViewById(R.id.common_mall_main_layout_entrance_header_shop_car_count);

		myOrderButton = (Button)findViewById(R.id.common_mall_main_layout_entrance_header_my_order);
		
		// 本地待同步数据的定时补传的初始化
    	pendingDataSync = new PendingDataSync();
    	
    	// 商品列表部分UI相关代码封装
    	deviceSection = new DeviceSection();
		
		setLoadDataOnCreate(true);
	}

	@Override
	public DataFromServer queryData(String... paras)
	{
		return null;
	}

	@Override
	public void refreshToView(Object retObj)
	{
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("XXXXXXXXXXXXXX", "onCreate");
		super.onCreate(savedInstanceState);
	}

	/**
	 * Cancelling the timer stops further resubmit runs once the screen is gone; Timer.cancel does
	 * not interrupt a run already in progress. The section references are then dropped.
	 */
	@Override
	public void onDestroy() {
		Log.d("XXXXXXXXXXXXXX", "onDestroy");
		// 本地待同步数据的定时补传的释放
		if (pendingDataSync != null && pendingDataSync.timer != null) {
			pendingDataSync.timer.cancel();
		}
		pendingDataSync = null;
    	
    	// 商品列表部分UI相关代码封装
		deviceSection = null;
		super.onDestroy();
	}

	

	@Override
	public void onPause() {
		Log.d("XXXXXXXXXXXXXX", "onPause");
		super.onPause();
	}

	

	@Override
	public void onRestart() {
		Log.d("XXXXXXXXXXXXXX", "onRestart");
		super.onRestart();
	}

	/**
	 * Reads the cart's goods count each time the screen returns to the front, so changes made
	 * elsewhere show up. A count of 0 hides the badge; a count of 3 shows "3".
	 */
	@Override
	public void onResume() {
		Log.d("XXXXXXXXXXXXXX", "onResume");
		//刷新购物车中的商品信息
		shopCarCount = BaseApp.getApp(MainActivity.this).getShopCar().getGoodsCount();
		if(shopCarCount == 0){
			shopCarCountView.setVisibility(View.GONE);
		}else{
			Log.d("XXXXXXXXXXXXXX", "执行");
			shopCarCountView.setVisibility(View.VISIBLE);
			shopCarCountView.setText(shopCarCount+"");
		}
		super.onResume();
		
		
		
	}


	@Override
	public void onStart() {
		Log.d("XXXXXXXXXXXXXX", "onStart");
		super.onStart();
		
	}
	

	@Override
	public void onStop() {
		Log.d("XXXXXXXXXXXXXX", "onStop");
		
		super.onStop();
	}
	
	/**
	 * Static accessors used by the timer task and resubmit callbacks, which run outside the
	 * activity's own methods; the setter returns the DAO it stored so a call can be chained.
	 */
	public static TokenRechargeHistoryDao getDataManager(MainActivity activity) {
		return activity.dataManager;
	}

	public static TokenRechargeHistoryDao setDataManager(MainActivity activity ,
			TokenRechargeHistoryDao dataManager) {
		activity.dataManager = dataManager;
		return dataManager;
	}

}
