/*
 * Runs an Android screen where the user picks a location on an AMap map and sends it back to the
 * caller. Creation requests location permission; once granted, the location manager reports a fix
 * and showCurrentLocation centres the map, places the marker and searches nearby POIs. A user drag
 * triggers a reverse geocode instead, and the search screen's result triggers a POI search around
 * the chosen POI. Both searches refill the same list in poiListUI, with selectedPoi at the top.
 * The userMovedMap flag keeps program-driven camera moves from starting a lookup. Send captures a
 * map screenshot, saves and uploads it as a preview, and returns the selected LocationMeta.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import app.common.util.AppInfoUtils;
import sdk.location.LocationBase;
import app.location.preview.CodeCallback;
import app.location.preview.LocationHelper;
import app.permission.PermissionUtils;
import app.ui.CommonUtils;
import app.ui.LocalBroadcasts;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIListUIWrapper;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 显示定位信息、以及选择位置的界面Activity。
 */

public class GetLocationActivity extends DataLoadableActivity {

    private static final String logTag = GetLocationActivity.class.getSimpleName();

    private MapView mapView;
    private ImageView myLocationView;
    private ImageView centerPinView;
    private Button sendButton;
    private Button searchButton;

    /**
     * Built in initViews as an anonymous LocationBase; its onLocationReceived callback is what
     * first drives showCurrentLocation.
     */
    private LocationBase locationManager;
    private AMap aMap;
    /**
     * Created lazily on the first updateCenterMarker call and reused after that; the send flow
     * hides it so it is not captured in the screenshot.
     */
    private Marker centerMarker;
    /**
     * Bounces centerPinView up 80 px and back to 0 over 800 ms after each user-driven move of the
     * map centre.
     */
    private ObjectAnimator pinAnimator;

    /** 当前高德地图POI数据显示UI封装对象引用 */
    private GetLocationPOIListUIWrapper poiListUI;
    /** 在地图中被选中的POI目标实体 */
    private PoiItem selectedPoi;
    /** 用于判断地图的缩放是来自用户还是回到自己位置 */
    private boolean userMovedMap = false;
    /** 地图缩放等级(越大越清晰) */
    private float zoomLevel = 14;

    /** 高德地图的POI查询的Query参数引用 */
    private PoiSearch.Query poiQuery;
    /** 高德地图POI检索结果回调 */
    private PoiSearchHandler poiSearchHandler;
    /** 高德地图POI检索对象 */
    private PoiSearch poiSearch;
    /** 查询条件记当前页 */
    private int pageNum;
    /** 最大分页数 */
    private int maxPageCount;

    /** 按钮等UI事件监听器 */
    private View.OnClickListener clickListener;
    /** 地图逆地理编码查询结果监听器 */
    private GeocodeSearch.OnGeocodeSearchListener geocodeListener;

    /**
     * Turns the title-bar send button off, using the transparent background and half-transparent
     * white text so the disabled state can be seen.
     */
    private void disableSendButton()
    {
        sendButton.setBackgroundResource(R.drawable.common_btn_red_2018_transparent);
        sendButton.setTextColor(getResources().getColor(R.color.white_50transparent));
        sendButton.setEnabled(false);
    }

    /**
     * Called with true only when the POI list has a selection (index >= 0), so a location cannot
     * be sent before one is chosen.
     */
    private void setSendButtonEnabled(boolean b)
    {
        if(b)
        {
            sendButton.setBackgroundResource(R.drawable.common_btn_red_2018);
            sendButton.setTextColor(getResources().getColor(R.color.white));
            sendButton.setEnabled(true);
        }
        else
        {
            disableSendButton();
        }
    }

    /**
     * Starts an asynchronous reverse geocode of the map centre within a 3000 m radius and shows
     * the list's progress state; the result reaches geocodeListener. If the GeocodeSearch cannot
     * be built, it logs and returns, leaving the list as it was.
     */
    private void searchAddressAt(double latitude, double longitude)
    {
        GeocodeSearch geocodeSearch;
        try { geocodeSearch = new GeocodeSearch(this); } catch (AMapException e) { Log.w(logTag, e); return; }
        RegeocodeQuery query = new RegeocodeQuery(
                new LatLonPoint(latitude, longitude),
                3000, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
        geocodeSearch.setOnGeocodeSearchListener(geocodeListener);

        poiListUI.showContent(GetLocationPOIListUIWrapper.ContentType.progress);
    }

    private void showCurrentLocation()
    {
        // Callers reach this only with a known fix: from onLocationReceived, or from the
        // my-location button after a null check.
        AMapLocation loc = locationManager.getLastLocation();

        // Clearing the flag makes the camera move below skip its reverse geocode, because the
        // nearby POI search already fills the list.
        userMovedMap = false;

        selectedPoi = LocationHelper.locationToPoiEntity(loc);
        // A refresh search with an empty keyword, limited to a 10 km circle around the device,
        // restarts paging at page 0.
        searchPois(true, "", loc.getCity(), new LatLonPoint(loc.getLatitude(), loc.getLongitude()));
        moveCamera(loc.getLatitude(), loc.getLongitude());
        updateCenterMarker(loc.getLatitude(), loc.getLongitude());
    }

    /**
     * Asks for location permission with two callbacks: one starts location updates when granted,
     * the other explains the refusal in the POI list area.
     */
    private void requestLocationPermission()
    {
        PermissionUtils.requestLocation(this,
            // 拿到了定位权限后要做的事
            new Observer(){
                @Override
                public void update(Observable o, Object arg)
                {
                    // 开启定位
                    locationManager.startLocation();
                }
            }
            // 未拿到定位权限要做的事
            , new Observer(){
                @Override
                public void update(Observable o, Object arg)
                {
                    // The denied-permission callback passes the names of the refused permissions,
                    // which become the second format argument after the app name.
                    List<String> deniedPermissions = (List<String>)arg;

                    Object[] formatArg = new Object[2];
                    formatArg[0] = AppInfoUtils.getAppName(GetLocationActivity.this);
                    formatArg[1] = deniedPermissions;
                    String text = MessageFormat.format(getResString(R.string.rb_permission_setting_content), formatArg);

                    poiListUI.showNoData(text);
                }
            });
    }

    @Override
    public void initListeners()
    {
        // Reacts only when a camera move finishes, so a drag in progress does not start a lookup
        // on every frame.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener()
        {
            public void onCameraChange(CameraPosition position)
            {
            }

            public void onCameraChangeFinish(CameraPosition position)
            {
                // 如果没有获取到位置就不响应手动触发的位置选择操作；
                // 如果不是用户手动触发的地图移动操作，就不触发POI的重新查找
                // 说明：地图中心图标位置的移动，既可能用户是自已手动触发的，
                // 也可能是程序导致的移动，比如你点击了“我的位置”按钮时，就是
                // 程序调用的，程序调用的移动是不需要触发POI数据的重新加载的，
                // 否则用户要选另一个的时候，一触摸地图就自动恢复到“我的位置”
                // 处去了。通过userMovedMap变量，可以实现此判断。
                if(locationManager.getLastLocation() != null
                        && position != null
                        && userMovedMap)
                {
                    // Black marks that the map no longer shows the device position; the
                    // my-location button turns the icon red.
                    myLocationView.setImageResource(R.drawable.chatting_location_gps_black);

                    // 中心点发生了变化
                    zoomLevel = position.zoom;
                    LatLng target = position.target;

                    searchAddressAt(target.latitude, target.longitude);

                    // 让中心图标动一下
                    startPinAnimation();
                }
                // The program-driven move is skipped once only. For example, pressing my location
                // clears the flag, the animation finishes without a lookup, the flag becomes true,
                // and the next drag then geocodes.
                if(!userMovedMap)
                    userMovedMap = true;
            }
        });

        // A tap on the map also counts as user interaction, so the next finished camera move
        // starts a lookup.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener()
        {
            public void onMapClick(LatLng latLng)
            {
                userMovedMap = true;
            }
        });

        poiSearchHandler = new PoiSearchHandler();

        // Rebuilds the list from a reverse geocode: the address of the centre first, then the POIs
        // returned near it.
        geocodeListener = new GeocodeSearch.OnGeocodeSearchListener()
        {
            // 返回POI数据结果（可能是个POI列表，也有可能是个详细的地址信息）
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i)
            {
                Log.w(logTag, ">>>>>>>>>>> onRegeocodeSearched 返回了，i="+i);

                //解析result获取地址描述信息
                if(i == 1000)
                {
                    if(regeocodeResult != null)
                    {
                        poiListUI.showContent(GetLocationPOIListUIWrapper.ContentType.data);

                        // POI数据结果（可能是个POI列表，也有可能是个详细的地址信息）
                        selectedPoi = LocationHelper.regeocodeToPoiEntity(regeocodeResult);

                        // POI列表(更新到POI的List显示界面上去）
                        List<PoiItem> temp = poiListUI.getPoiItems();
                        if(temp != null)
                            temp.clear();

                        // poi列表附加上查询到的POI数据
                        temp.addAll(regeocodeResult.getRegeocodeAddress().getPois());
                        // 保证选中的POI总是在POI列表的首位置
                        if(selectedPoi != null)
                        {
                            temp.add(0, selectedPoi);
                        }

                        // 滚动到首位置
                        poiListUI.scrollToTop();
                        // Selecting position 0 makes the centre address the default choice for
                        // sending.
                        poiListUI.getAdapter().setSelectedPosition(0);
                    }
                    else
                    {
                        poiListUI.showNoData("返回的结果为空");
                    }
                }
                else
                {
                    poiListUI.showNoData(LocationHelper.getSearchErrorMessage(i));
                }
            }

            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {}
        };

        // Tapping a row moves the map to that POI with the flag cleared, so the move does not
        // start a geocode that would replace the list the user is choosing from. A failure such as
        // a stale position is logged and shown as a toast.
        poiListUI.getAdapter().setOnItemClickListener(new CodeCallback() {
            @Override
            public void onCode(int pos) {
                try {
                    userMovedMap = false;
                    myLocationView.setImageResource(R.drawable.chatting_location_gps_black);

                    // 在地图中把选中的条目的位置展示出来
                    PoiItem itemObj = poiListUI.getPoiItems().get(pos);
                    moveCamera(itemObj.getLatLonPoint().getLatitude(), itemObj.getLatLonPoint().getLongitude());
                }
                catch (Exception e) {
                    Log.w(logTag, e);
                    Toast.makeText(GetLocationActivity.this, "未知错误！", Toast.LENGTH_LONG).show();
                }
            }
        });

        // One listener serves the search, my-location and send buttons, dispatching on the view
        // id.
        clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                List<PoiItem> poiItems = poiListUI.getPoiItems();

                switch (v.getId())
                {
                    // 搜索按钮
                    case R.id.widget_title_left_generalBtn:
                    {
                        Intent intent = new Intent(GetLocationActivity.this, SearchLocationActivity.class);
                        // Request code 1012 is the one onActivityResult matches to read the chosen
                        // POI.
                        startActivityForResult(intent, 1012);
                        break;
                    }
                    // “我的位置”按钮
                    case R.id.chatting_get_location_activity_iv_back_myself_location:
                    {
                        // Red marks that the map is being returned to the device position.
                        myLocationView.setImageResource(R.drawable.chatting_location_gps_red);

                        AMapLocation loc = locationManager.getLastLocation();
                        if(loc == null)
                        {
                            // 信息未准备好，直接启动定位再重新显示
                            locationManager.startLocation();
                        }
                        else
                        {
                            // 信息有，直接显示
                            showCurrentLocation();
                        }
                        break;
                    }
                    // “发送”按钮
                    case R.id.widget_title_right_generalBtn:
                    {
                        // The row selected in the adapter supplies the data returned to the
                        // caller.
                        final LocationMeta locationMeta = poiListUI.getAdapter().getSelectedLocationMeta();

                        //////////////////////////////////////////////////////////////////////
                        // 异步生成位置信息的预览图
                        //////////////////////////////////////////////////////////////////////
                        Log.w(logTag, "【位置截图】AAAAAA");
                        // The preview file name is stored on the meta before capture, so the
                        // returned meta names the preview even though the upload finishes later.
                        String fileName = LocationHelper.generateImageFileName();
                        locationMeta.setPrewviewImgFileName(fileName);

                        if(fileName != null)
                        {
                            // 先隐藏地图上的中心位置标志图标，以防止被一并截取到地图截图中去
                            centerMarker.setVisible(false);
                            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener()
                            {
                                @Override
                                public void onMapScreenShot(Bitmap bitmap) {}

                                // The screenshot arrives asynchronously. saveLocationPreview
                                // returns either null or a pair of a success Boolean and the saved
                                // File, and each outcome is only logged.
                                @Override
                                public void onMapScreenShot(Bitmap bitmap, int status)
                                {
                                    Log.w(logTag, "【位置截图】BBBBB");
                                    // 生成位置地图快照文件
                                    Object[] result = LocationHelper
                                            .saveLocationPreview(bitmap, status, locationMeta.getLocationTitle(), fileName);

                                    if(result != null)
                                    {
                                        boolean isSucess = (Boolean)result[0];
                                        File lp = (File)result[1];

                                        if(isSucess)
                                        {
                                            // 地图快照成功保存为文件时，继续后续的上传处理
                                            if (lp != null) {
                                                // The file name is broadcast first, then the upload
                                                // runs in a background task built on the application
                                                // instance rather than this activity, which finishes
                                                // straight after.
                                                LocalBroadcasts.sendLocationPreviewSaved(GetLocationActivity.this, lp.getName());

                                                // 异步上传位置预览图
                                                new LocationHelper.PreviewUploadTask(MyApplication.getInstance()).execute(lp.getAbsolutePath(), lp.getName());
                                            }
                                            else
                                                Log.w(logTag, "【位置截图-onMapScreenShot】saveMapScreenShot()方法返回的File对象是空，预览图上传无法继续。");
                                        }
                                        else
                                        {
                                            Log.w(logTag, "【位置截图-onMapScreenShot】截图保存文件失败，预览图上传无法继续。");
                                        }
                                    }
                                    else
                                        Log.w(logTag, "【位置截图-onMapScreenShot】saveMapScreenShot()方法的返回结果为空，预览图上传无法继续。");

                                    // 返回选中的位置信息并关闭本界面
                                    Intent datas = new Intent();
                                    datas.putExtra("selected_location", locationMeta);
                                    setResult(RESULT_OK, datas);
                                    Log.w(logTag, "【位置截图】DDDDDD-x");
                                    finish();
                                    Log.w(logTag, "【位置截图】EEEEEE-x");
                                }
                            });
                        }
                        else
                        {
                            // When no file name is produced, no screenshot is taken, no result is
                            // set and the screen stays open.
                            Log.w(logTag, "【位置截图-onMapScreenShot】生成的fileName为空，位置预览图无法成功保存哦！");
                        }
                        //////////////////////////////////////////////////////////////////////

                        Log.w(logTag, "【位置截图】CCCCC");
                        break;
                    }
                }
            }
        };

        searchButton.setOnClickListener(clickListener);
        myLocationView.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
    }

    @Override
    public void initViews(Bundle bundle)
    {
        titleBarResId = R.id.chatting_get_location_activity_titleBar;
        setContentView(R.layout.chatting_get_location_activity2);

        setTitle("选择位置");

        searchButton = getTitleBar().getLeftGeneralButton();

        sendButton = getTitleBar().getRightGeneralButton();
        sendButton.setVisibility(View.VISIBLE);
        WidgetUtils.setMargins(sendButton, 0, 0, CommonUtils.dpToPx(this, 15), 0);
        WidgetUtils.setHeight(sendButton, CommonUtils.dpToPx(this, 32));
        sendButton.setText("发送");
        // Send starts disabled; only a list selection enables it, through postSelectionChanged.
        setSendButtonEnabled(false);

        searchButton.setVisibility(View.VISIBLE);
        searchButton.setBackgroundResource(R.drawable.common_title_btn_search);

        mapView = (MapView)findViewById(R.id.chatting_get_location_activity_map);
        myLocationView = (ImageView)findViewById(R.id.chatting_get_location_activity_iv_back_myself_location);
        centerPinView = (ImageView)findViewById(R.id.chatting_get_location_activity_iv_center_pin);

        // The wrapper's selection hook keeps the send button in step with whether any row is
        // selected.
        this.poiListUI = new GetLocationPOIListUIWrapper(this) {
            @Override
            public void postSelectionChanged() {
                int index = adapter.getSelectedPosition();
                setSendButtonEnabled(index >= 0);
            }
        };

        locationManager = new LocationBase(this, false)
        {
            @Override
            public void onLocationReceived()
            {
                showCurrentLocation();
            }

            @Override
            public void onLocationError(String locationErrorReason)
            {
                // 错误显示
                poiListUI.showNoData(locationErrorReason);
            }
        };

        // 创建地图控件
        mapView.onCreate(bundle);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        aMap.getUiSettings().setScaleControlsEnabled(true);

        // The built-in location layer and button are off; the device position is shown through
        // centerMarker and the custom myLocationView button instead.
        aMap.setMyLocationEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(true);

        // translationY goes 0, -80, 0, so the pin rises and falls back to its resting place.
        pinAnimator = ObjectAnimator.ofFloat(centerPinView, "translationY", 0f, -80f, 0f);
        pinAnimator.setDuration(800);
    }

    /**
     * Animates to the point at the current zoomLevel; it does nothing until initViews has set
     * aMap.
     */
    private void moveCamera(double latitude, double longitude)
    {
        if(aMap  != null)
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
    }


    /**
     * The icon's anchor point (0.5, 0.6) sits at the position: half way across the icon and 60% of
     * the way down it.
     */
    private void updateCenterMarker(double latitude, double longitude)
    {
        if(centerMarker == null)
        {
            centerMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .anchor(0.5f, 0.6f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chatting_location_current_flag_icon)))
                    .draggable(true));
        }

        centerMarker.setPosition(new LatLng(latitude, longitude));
    }

    /**
     * A running bounce is not restarted, so quick drags do not make the pin jump.
     */
    private void startPinAnimation()
    {
        if(pinAnimator != null && !pinAnimator.isRunning())
        {
            pinAnimator.start();
        }
    }

    /**
     * Pages of 30 POIs: a refresh resets pageNum to 0, and load-more increments it first and then
     * checks it against maxPageCount. For example, with maxPageCount 3 and pageNum 3, load-more
     * makes pageNum 4 and returns without searching.
     */
    public void searchPois(boolean isReflsh, String keyWord, String city, LatLonPoint lpTemp)
    {
        poiQuery = new PoiSearch.Query(keyWord, "", city);
        poiQuery.setPageSize(30);

        if(isReflsh)
            pageNum = 0;
        else
            pageNum++;

        // maxPageCount is 0 until a result arrives, so a first refresh (page 0) passes but
        // load-more before any result is refused.
        if(pageNum > maxPageCount)
            return;

        poiQuery.setPageNum(pageNum);

        // A new PoiSearch is built for each call, while the one shared handler is told per search
        // whether to replace or append.
        try { poiSearch = new PoiSearch(this, poiQuery); } catch (AMapException e) { Log.w(logTag, e); return; }
        poiSearchHandler.setRefreshing(isReflsh);
        poiSearch.setOnPoiSearchListener(poiSearchHandler);

        if (lpTemp != null)
        {
            // Limits results to a 10000 m circle around the given point; with no point, the search
            // is not given a bound.
            poiSearch.setBound(new PoiSearch.SearchBound(lpTemp, 10000, true));
        }
        poiSearch.searchPOIAsyn();

        poiListUI.showContent(GetLocationPOIListUIWrapper.ContentType.progress);
    }


    /**
     * 高德地图POI查询的查询结果回调接口实现。
     *
     */
    public class PoiSearchHandler implements PoiSearch.OnPoiSearchListener
    {
        /**
         * Set by searchPois before each search; true replaces the list and false appends to it.
         */
        private boolean refreshing;

        public void setRefreshing(boolean isReflsh)
        {
            // 刷新(true)，还是加载更多(false)?
            this.refreshing = isReflsh;
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rcode) {}

        @Override
        public void onPoiSearched(PoiResult result, int rcode)
        {
            if (rcode == 1000)
            {
                if (result != null && result.getQuery() != null)
                {
                    // 更新总页数
                    maxPageCount = result.getPageCount();
                    // 正常结果
                    if(result.getQuery().equals(poiQuery))
                    {
                        poiListUI.showContent(GetLocationPOIListUIWrapper.ContentType.data);

                        // 获得之前的数据
                        List<PoiItem> temp = poiListUI.getPoiItems();

                        // 刷新和加载更多
                        if(refreshing && temp != null)
                        {
                            temp.clear();
                            // POI列表附加上被选中的POI数据
                            if(selectedPoi != null)
                            {
                                temp.add(0, selectedPoi);
                            }
                        }

                        temp.addAll(result.getPois());

                        if(poiListUI.getAdapter() != null)
                        {
                            // 滚动到首位置并通知数据有变更了
                            poiListUI.scrollToTop();
                            poiListUI.getAdapter().setSelectedPosition(0);
                        }
                    }
                }
                else
                {
                    poiListUI.showNoData("没有返回正确的结果");
                }
            }
            else
            {
                poiListUI.showNoData(LocationHelper.getSearchErrorMessage(rcode));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Data is null when the search screen closes without a result, and that case is ignored.
        if (data != null)
        {
            switch (requestCode)
            {
                case 1012:
                {
                    try
                    {
                        // The POI picked on the search screen becomes the selection shown at the
                        // top of the refreshed list.
                        selectedPoi = data.getParcelableExtra("searchInfo");

                        if (selectedPoi != null)
                        {
                            // 自动缩放到选中POI的位置
                            userMovedMap = false;

                            // The POI search uses the device city when one is known and centres its
                            // bound on the chosen POI rather than on the device position.
                            AMapLocation lastLoc = locationManager.getLastLocation();
                            searchPois(true, "", lastLoc != null ? lastLoc.getCity() : "", selectedPoi.getLatLonPoint());
                            // The flag was cleared above, so this camera move does not start a
                            // reverse geocode that would replace the list built by the search.
                            moveCamera(selectedPoi.getLatLonPoint().getLatitude(), selectedPoi.getLatLonPoint().getLongitude());
                        }
                    }
                    catch (Exception e)
                    {
                        Log.w(logTag, e);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        finish();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Permission is requested on every creation; without it no fix arrives and the list shows
        // the denial text instead.
        super.onCreate(bundle);

        // 申请定位权限（如果没允许，将没法获取当前地址哦）
        requestLocationPermission();
    }

    /**
     * 地图控件需跟随Activity的生命周期调用相应的方法。
     */
    @Override
    public void onDestroy()
    {
        // Location updates stop before the location manager is destroyed, and the map view is
        // released with the activity.
        super.onDestroy();

        locationManager.stopLocation();
        mapView.onDestroy();
        poiSearch = null;
        locationManager.destroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        mapView.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);

        mapView.onSaveInstanceState(bundle);
    }

    /**
     * No server data is loaded here; the map and search callbacks fill the screen instead.
     */
    @Override
    public DataFromServer queryData(String... strings) {
        return null;
    }

    @Override
    public void refreshToView(Object o) {

    }
}
