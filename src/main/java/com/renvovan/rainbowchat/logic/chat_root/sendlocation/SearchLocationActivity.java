/*
 * Lets the user type a keyword, runs an asynchronous AMap POI search on every edit, lists the
 * matches, and returns the tapped PoiItem to the caller under the "searchInfo" extra with
 * RESULT_OK. Each search goes through searchPoi, which stores the new query in a field and shows
 * the spinner; the shared listener later shows a result only if its query equals that field.
 * Searches are limited to the city and surroundings of currentLocation, which onResume restores
 * from a JSON preference. showContent switches among the list, spinner and empty-hint views.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.location.preview.LocationHelper;
import app.location.preview.CodeCallback;
import app.location.preview.PreferenceUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.SearchLocationListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入要搜索的POI关键字——用于从POI中选取你输入的POI。
 */
public class SearchLocationActivity
		extends DataLoadableActivity
{
	private Button backButton;
	private EditText searchEditText;
	private RecyclerView resultRecyclerView;
	private ImageView progressView;
	/**
	 * Same list object handed to the adapter at construction; it is cleared and refilled in place
	 * rather than replaced, so the adapter and the click handler index the same items.
	 */
	private List<PoiItem> poiItems;
	private SearchLocationListAdapter adapter;
	private Animation loadingAnimation;


	private View noDataView;
	private TextView noDataHintView;//hint内容

	private PoiSearch poiSearch;
	/**
	 * Latest query issued; onPoiSearched compares each result against it to discard answers to
	 * superseded searches.
	 */
	private PoiSearch.Query query;
	private PoiSearch.OnPoiSearchListener poiSearchListener;
	private Gson gson;
	
	/** 所在位置的地理位置信息 */
	public AMapLocation currentLocation;
	
	private final String tag = SearchLocationActivity.class.getSimpleName();

	@Override
	public void initListeners() 
	{
		backButton.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                case R.id.chatting_location_search_activity_iv_back:
                	SearchLocationActivity.this.finish();
                    break;
                }
            }
        });
		
		// Every change triggers a search at once, so typing three characters issues three queries;
		// only the one matching the latest query is displayed.
		searchEditText.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				if(s != null)
				{
					if(s.length() == 0)
					{
						// 搜索框中的输入框已经被全部清空了
						// 搜索结果也要相应清空
						poiItems.clear();
						// An empty keyword goes to the adapter together with the emptied list.
						adapter.updateResults(poiItems, "");
					}
					else 
					{
						// With a known location the search uses its city and a 10 km circle around
						// its coordinates (see searchPoi).
						if (currentLocation != null)
							searchPoi(s.toString(), currentLocation.getCity(), new LatLonPoint(
									currentLocation.getLatitude(), currentLocation.getLongitude()));
						else
							searchPoi(s.toString(), "", null);
					}
				}
			}
		});
		
		adapter.setOnItemClickListener(new CodeCallback()
		{
			@Override
			public void onCode(int position)
			{
				// position indexes poiItems, which is the list the adapter displays.
				PoiItem poiItem = poiItems.get(position);
				if (poiItem != null)
				{
					Intent intent = new Intent();
					intent.putExtra("searchInfo", poiItem);
					SearchLocationActivity.this.setResult(RESULT_OK, intent);
					SearchLocationActivity.this.finish();
				}

			}
		});
		
		// Created once here and attached by searchPoi to each new PoiSearch instance.
		poiSearchListener  = new PoiSearch.OnPoiSearchListener()
		{
			@Override
			public void onPoiItemSearched(PoiItem poiItem, int rCode) {}

			@Override
			public void onPoiSearched(PoiResult result, int rCode)
			{
				// Every code other than 1000 takes the failure branch, and LocationHelper turns it
				// into a hint message.
				if (rCode == 1000)
				{
					if (result == null || result.getQuery() == null)
					{
						SearchLocationActivity.this.showNoData("没有返回正确的结果");
						return;
					}
					// Example: typing "ca" then "caf" sets query to the "caf" query; if the "ca"
					// result arrives later, equals fails and it is dropped while the spinner stays
					// until the "caf" result comes.
					if (result.getQuery().equals(query))
					{
						// The list view is shown before the empty check; an empty result switches
						// straight to the no-data view.
						showContent(ContentType.data);
						if (poiItems != null)
							poiItems.clear();
						if (result.getPois().size() > 0)
						{
							poiItems.addAll(result.getPois());

							if (adapter != null)
							{
								// 同时传入输入框中的搜索关键字
								adapter.updateResults(poiItems, searchEditText.getText().toString().trim());
								// Returns the list to its top so the new first match is visible.
								resultRecyclerView.smoothScrollToPosition(0);
							}
						}
						else//没有找到任何位置（即结果为空）
						{
							showNoData("没有找到您想要的位置");
						}
					}
				}
				else//搜索失败了
				{
					showNoData(LocationHelper.getSearchErrorMessage(rCode));
				}
			}
		};
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		
		setContentView(R.layout.chatting_get_location_search_activity);
		
		backButton = (Button) findViewById(R.id.chatting_location_search_activity_iv_back);
		searchEditText = (EditText)
				findViewById(R.id.chatting_location_search_activity_et_search);
		resultRecyclerView = (RecyclerView) findViewById(R.id.chatting_location_search_activity_recyclerview);
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.widget_loading_big1);

		progressView = (ImageView) findViewById(R.id.chatting_location_search_activity_progress_view);// 加载进度视图
		noDataView = findViewById(R.id.chatting_location_search_activity_nodata_LL);
		noDataHintView = (TextView) findViewById(R.id.chatting_location_search_activity_nodata_hintView);

		poiItems = new ArrayList<PoiItem>();
		adapter = new SearchLocationListAdapter(this, poiItems);
		
		resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		resultRecyclerView.setAdapter(adapter);
		
		gson = new Gson();
		try
		{
			searchEditText.requestFocus();
			// Keyboard and focus failures are only logged; the screen still works.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		catch(Exception e)
		{
			Log.w(tag, e);
		}
	}


	public void searchPoi(String keywords,String city,LatLonPoint latLonPoint)
	{
		// Category is empty and only page 0 of 20 items is requested, so at most 20 results are
		// ever listed.
		query = new PoiSearch.Query(keywords, "", city);
		query.setPageSize(20);
		query.setPageNum(0);

		// If the search object cannot be built, the method returns before showing the spinner,
		// leaving the previous view in place.
		try { poiSearch = new PoiSearch(this, query); } catch (AMapException e) { Log.w(tag, e); return; }
		poiSearch .setOnPoiSearchListener(poiSearchListener);
		if(latLonPoint != null)
		{
			poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 10000, true));
		}
		poiSearch.searchPOIAsyn();

		// The spinner appears after the request is sent; the listener replaces it with the list or
		// the no-data view.
		showContent(ContentType.progress);
	}


	public void setHintText(String hint)
	{
		noDataHintView.setText(hint);
	}


	public enum ContentType
	{
		data,
		noData,
		progress
	}

	/**
	 * Each case sets all three views, so exactly one is visible; the loading animation runs only
	 * in the progress state and is cleared in the others.
	 */
	public void showContent(ContentType ct)
	{
		switch (ct)
		{
			case progress://显示进度视图
			{
				resultRecyclerView.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				progressView.startAnimation(loadingAnimation);

				noDataView.setVisibility(View.GONE);
				break;
			}
			case data://显示数据视图
			{

				resultRecyclerView.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.GONE);
				progressView.clearAnimation();

				noDataView.setVisibility(View.GONE);
				break;
			}
			case noData://显示无数据视图
			{
				resultRecyclerView.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
				progressView.clearAnimation();

				noDataView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}



	public void showNoData(String hint) {
		// The hint text is set before the no-data view becomes visible.
		setHintText(hint);
		showContent(ContentType.noData);
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(poiSearch != null)
		{
			// Only the reference is dropped here.
			poiSearch = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The preference is read only once per null location; an empty or unparsable string leaves
		// currentLocation null, and parse errors are logged.
		if (currentLocation == null)
		{
			String locactionString = PreferenceUtils.getString(this, "locationInfo");
			if (!TextUtils.isEmpty(locactionString))
			{
				try {
					currentLocation = gson.fromJson(locactionString, AMapLocation.class);
				} catch (Exception e) {
					Log.w(tag, e);
				}
			}
		}

	}

	@Override
	public DataFromServer queryData(String... params) {
		// This screen loads nothing through queryData; it always returns null.
		return null;
	}

	@Override
	public void refreshToView(Object arg0) {

	}
}
