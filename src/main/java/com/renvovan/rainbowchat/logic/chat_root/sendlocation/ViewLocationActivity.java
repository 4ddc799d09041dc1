/*
 * Shows a location passed in the intent as a LocationMeta: a pin on an AMap MapView, a title and a
 * description, with a popup that hands navigation to the Tencent, Baidu or AMap app. onCreate
 * first requests location permission; on grant, LocationBase starts locating the device, whose
 * last fix becomes the navigation start. showLocationInfo, called after super.onCreate, needs
 * titleView, aMap and locationMeta already set. MapView lifecycle calls are forwarded from
 * onResume, onPause, onSaveInstanceState and onDestroy, and zoomLevel tracks the camera so
 * recentering keeps the user's zoom.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.AppInfoUtils;
import app.util.StringUtils;
import app.location.preview.MapNavigationHelper;
import app.location.preview.LocationHelper;
import app.permission.PermissionUtils;
import app.ui.ActivityIntents;
import sdk.location.LocationBase;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;

import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ViewLocationActivity
		extends DataLoadableActivity
{
	private MapView mapView;
	private ImageView navigationButton;
	private TextView titleView;//标题文本框——位置的名字
	private TextView messageView;//内容文本框——指定位置的描述内容

	private AMap aMap;
	/**
	 * Device locator, started only after the permission grant; only its last fix is used, as the
	 * navigation start point.
	 */
	private LocationBase locationBase;
	//定位按钮
	private ImageView myLocationButton;
	
	/**
	 * Target location; while null, no marker or text is shown, recentering does nothing and
	 * navigation targets 0,0 with a null title.
	 */
	private LocationMeta locationMeta = null;
	
	/**
	 * Log lines from this screen carry SearchLocationActivity's simple name as their tag.
	 */
	private final String tag = SearchLocationActivity.class.getSimpleName();

	/**
	 * 高德地图查看位置界面 "打开外部导航应用选择"对话框  */
	private MapNavigationHelper.NavChoicePopup navigationDialog = null;

	private Button moreButton = null;


	/**
	 * Starts at 14 and is updated after each camera move, so moveCamera animates at the zoom the
	 * user last left.
	 */
	private float zoomLevel = 14.0f;

	@Override
	public void initListeners()
	{
		// Any finished camera move, including the one started by the recenter button, turns the
		// GPS icon back to black.
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener()
		{
			@Override
			public void onCameraChange(CameraPosition cameraPosition)
			{

			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition)
			{
				if (cameraPosition != null)
				{
					myLocationButton.setImageResource(R.drawable.chatting_location_gps_black);
					zoomLevel = cameraPosition.zoom;
				}
			}
		});

		myLocationButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The icon turns red on tap; if locationMeta is null no camera move follows, so it
				// stays red until the user moves the map.
				myLocationButton.setImageResource(R.drawable.chatting_location_gps_red);
				if(locationMeta != null)
				{
					// Recenters on the viewed location, not on the device's own position.
					moveCamera(locationMeta.getLatitude(), locationMeta.getLongitude());
				}
			}
		});

		// One listener serves both the title-bar more button and the navigation icon.
		View.OnClickListener btnOnLicListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showNavigationDialog();
			}
		};

		moreButton.setOnClickListener(btnOnLicListener);
		navigationButton.setOnClickListener(btnOnLicListener);
	}

	@Override
	public void initDataFromIntent()
	{
		// 从intent中取出要查看的位置数据
		List args = ActivityIntents.extractViewLocationArgs(getIntent());
		
		// The first extracted argument is cast to LocationMeta without a check.
		this.locationMeta = (LocationMeta) args.get(0);
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		
		// Set before setContentView and getTitleBar are called.
		titleBarResId = R.id.chatting_view_location_activity_titleBar; 
		setContentView(R.layout.chatting_view_location_activity);
		setTitle("位置信息");
		
		moreButton = getTitleBar().getRightGeneralButton();
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setText("");
		moreButton.setBackgroundResource(R.drawable.common_title_btn_more);

		mapView = (MapView)findViewById(R.id.chatting_view_location_activity_map);
		
		titleView = (TextView)findViewById(R.id.chatting_view_location_activity_tv_title);
		messageView = (TextView) findViewById(R.id.chatting_view_location_activity_tv_message);
		myLocationButton = (ImageView) findViewById(R.id.chatting_view_location_activity_iv_back_myself_location);
		navigationButton = (ImageView)findViewById(R.id.chatting_view_location_activity_ivNavigationTo);
		
		// The callbacks only log; the received fix is read later by the navigation popup.
		locationBase = new LocationBase(this, false)
		{
			@Override
			public void onLocationReceived()
			{
				ViewLocationActivity.this.logCurrentLocation(false);
			}
			
			@Override
			public void onLocationError(String errorMsg)
			{
				Log.d(ViewLocationActivity.this.tag, "【查看位置】" + errorMsg);
			}
		};
		
		// 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)
     	// 创建地图
		mapView.onCreate(savedInstanceState);
		// 初始化地图控制器对象
		aMap = mapView.getMap();
    	//设置缩放按不可见
    	aMap.getUiSettings().setZoomControlsEnabled(false);
    	//设置定位按钮不可见
    	aMap.getUiSettings().setMyLocationButtonEnabled(false);
    	//显示比例尺
    	aMap.getUiSettings().setScaleControlsEnabled(true);
    	//不显示定位点
        aMap.setMyLocationEnabled(false);
	}

	// 记录当前定位结果
    private void logCurrentLocation(boolean gotoMap)
    {
		// Reads the fix just delivered and logs it; gotoMap has no effect here.
		AMapLocation location = locationBase.getLastLocation();
    	Log.i(tag, "【查看位置】已成功定位到我的位置：" + location);
	}

	@Override
	public DataFromServer queryData(String... arg0)
	{
		return null;
	}

	@Override
	public void refreshToView(Object arg0)
	{

	}

	@Override
	public void onDestroy()
	{
		// The locator is stopped before the map is destroyed and is released last.
		super.onDestroy();
		//关闭定位
		locationBase.stopLocation();
		mapView.onDestroy();
		//销毁定位
		locationBase.destroy();
	}

	private void showLocationInfo()
	{
		// 只有locationMeta不能null的时候才有必要执行
		if(locationMeta != null)
		{
			double longitude = locationMeta.getLongitude();
			double latitude = locationMeta.getLatitude();
			// Empty title falls back to a generic string; empty content falls back to coordinates,
			// e.g. latitude 39.9 and longitude 116.4 give "经度:116.4 纬度:39.9", longitude first.
			String title = StringUtils.isEmpty(locationMeta.getLocationTitle(), true) ? getResString(R.string.general_location_desc)
					: locationMeta.getLocationTitle();
			String content = StringUtils.isEmpty(locationMeta.getLocationContent(), true) ? "经度:" + longitude +" 纬度:" + latitude
					: locationMeta.getLocationContent();

			titleView.setText(title);
			messageView.setText(content);
			placeMarker(latitude, longitude);
		}
	}

	private void observePermissions()
	{
		// First observer runs on grant and starts locating; the second receives the denied
		// permission names, formats them with the app name into a prompt, and logs and toasts it
		// while the map still shows the target.
		PermissionUtils.requestLocation(this,
				new Observer()
				{
					@Override
					public void update(Observable o, Object data)
					{
						ViewLocationActivity.this.locationBase.startLocation();
					}
				}
		
		, new Observer()
		{
			@Override
			public void update(Observable o, Object data)
			{
				List<String>  permissionNames = (List<String>) data;
				String prompt = MessageFormat.format(getResString(R.string.rb_permission_setting_content)
						, AppInfoUtils.getAppName(ViewLocationActivity.this), permissionNames);
				Log.w(tag, "【查看位置】" + prompt);
				WidgetUtils.showToast(ViewLocationActivity.this, prompt, WidgetUtils.ToastType.WARN);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// showLocationInfo below relies on state set during this call.
		super.onCreate(savedInstanceState);
		// 权限动态申请功能
		this.observePermissions();
		// 显示地址信息
		showLocationInfo();
	}

	@Override  
	public void onResume()
	{
		super.onResume();  
		//在activity执行onResume时执行mapView.onResume()实现地图生命周期管理
		mapView.onResume();
	}

	@Override  
	public void onPause()
	{
		super.onPause();
		//在activity执行onPause时执行mapView.onPause ()实现地图生命周期管理
		mapView.onPause();
	}

	@Override  
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		//在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)实现地图生命周期管理
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	/**
	 * 移动地图镜头到指定经纬度位置以显示该位置。
	 *
	 * @param latitude 要移动到的纬度
	 * @param longitude 要移动到的经度
	 */
	private void moveCamera(double latitude, double longitude)
	{
		// Animates rather than jumps, keeping the current zoomLevel.
		if (aMap != null)
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
	}

	/**
	 * Single marker, created on the first placeMarker call and moved on later calls.
	 */
	private Marker marker;
	/**
	 * 在指定的经纬度处放置一个标记（Marker），并将地图镜头移动到该处。
	 *
	 * @param latitude 要移动到的纬度
	 * @param longitude 要移动到的经度
	 */
	private void placeMarker(double latitude, double longitude)
	{
		if (marker == null)
		{
			// Anchor 0.5,1 puts the pin's bottom centre on the coordinate; zIndex 999 draws it
			// above lower-indexed overlays.
			marker = aMap.addMarker(new MarkerOptions()
					.position(new LatLng(latitude, longitude))
					.anchor(0.5f, 1)
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
							.decodeResource(getResources(), R.drawable.chatting_location_current_pin_icon)))
					.draggable(true)
					.zIndex(999));
		}
		// For an existing marker this is what moves it to the new point.
		marker.setPosition(new LatLng(latitude, longitude));
		moveCamera(latitude, longitude);
	}

	private void showNavigationDialog()
	{
		if(navigationDialog == null)
		{
			View.OnClickListener btnListener = new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The popup closes before any app is launched, even if the launch then fails.
					navigationDialog.dismiss();

					try
					{
						// With no fix yet, myLocation is null, so the start stays at 0,0 with a
						// null title.
						AMapLocation myLocation = locationBase.getLastLocation();
						PoiItem myLocationPoiItem = LocationHelper.locationToPoiEntity(myLocation);

						// 导航起点为我的当前位置，终点为所查看的位置
						double fromLatitude = 0, fromLongitude = 0, toLatitude = 0, toLongitude = 0;
						String fromTitle = null, toTitle = null;

						if(myLocation != null)
						{
							fromLatitude = myLocation.getLatitude();
							fromLongitude = myLocation.getLongitude();

							fromTitle = myLocationPoiItem != null?myLocationPoiItem.getTitle():null;
						}

						if(locationMeta != null)
						{
							toLatitude = locationMeta.getLatitude();
							toLongitude = locationMeta.getLongitude();

							toTitle = locationMeta.getLocationTitle();
						}

						Log.d(tag, "【查看位置】正在调用导航，from：[经"+fromLongitude+", 纬"+fromLatitude+"]，to：[经"+toLongitude+",纬"+toLatitude+"]");

						// 腾讯地图
						if(R.id.chatting_location_goto_3rdnavi_choice_dialog_btn_tencent == v.getId())
						{
							Log.d(tag, "【查看位置】正在进入腾讯地图进行导航，腾讯地图已安装？"
									+MapNavigationHelper.isTencentMapInstalled(ViewLocationActivity.this));
							MapNavigationHelper.navigateWithTencentMap(ViewLocationActivity.this
									, fromLatitude, fromLongitude, fromTitle
									, toLatitude, toLongitude, toTitle);
						}
						// 百度地图
						else if(R.id.chatting_location_goto_3rdnavi_dialog_btn_pick_baidu == v.getId())
						{
							Log.d(tag, "【查看位置】正在进入百度地图进行导航，百度地图已安装？"
									+MapNavigationHelper.isBaiduMapInstalled(ViewLocationActivity.this));
							MapNavigationHelper.navigateWithBaiduMap(ViewLocationActivity.this
									, fromLatitude, fromLongitude, fromTitle
									, toLatitude, toLongitude, toTitle);
						}
						// 高德地图
						else if(R.id.chatting_location_goto_3rdnavi_dialog_btn_pick_gaode == v.getId())
						{
							Log.d(tag, "【查看位置】正在进入高德地图进行导航，高德地图已安装？"
									+MapNavigationHelper.isAmapInstalled(ViewLocationActivity.this));
							MapNavigationHelper.navigateWithAmap(ViewLocationActivity.this
									, fromLatitude, fromLongitude, fromTitle
									, toLatitude, toLongitude, toTitle);
						}
					}
					catch (Exception e)
					{
						Log.w(tag, e);
						WidgetUtils.showAlertDialog(ViewLocationActivity.this, getResString(R.string.general_prompt), getResString(R.string.get_location_goto_3rd_fail));
					}
				}
			};

			navigationDialog = new MapNavigationHelper.NavChoicePopup(ViewLocationActivity.this, btnListener);
		}

		// Shown at the bottom centre of the window that holds navigationButton.
		navigationDialog.showAtLocation(navigationButton,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
