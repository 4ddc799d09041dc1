/*
 * Drives the location list screen of the hosting Activity: it looks up the RecyclerView, loading
 * image and no-data views by id and installs a GetLocationPOIListAdapter over a list it owns. The
 * list returned by getPoiItems is the same object the adapter displays, so filling it and
 * notifying the adapter updates the rows. Switching to the progress or no-data state empties that
 * list and resets the selection. Selection changes inside the adapter are forwarded to the
 * abstract postSelectionChanged, which a subclass implements.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索数据显示封装.
 */
public abstract class GetLocationPOIListUIWrapper {
    private Activity activity;

    /**
     * Created once in the constructor and only cleared afterwards, never reassigned, so the
     * adapter keeps pointing at the same list.
     */
    private List<PoiItem> poiItems;

    private RecyclerView recyclerView;

    public GetLocationPOIListAdapter adapter;

    private Animation loadingAnimation;

    private View noDataLayout;

    private TextView noDataHintView;

    /**
     * loading进度条
     */
    private ImageView progressView;

    public enum ContentType {
        /**
         * 显示数据列表
         */
        data,
        /**
         * 显示空数据界面
         */
        noData,
        /**
         * 显示加载中的动画
         */
        progress;
    }

    /**
     * The Activity's content view must already be set, because initViews looks up the views by id
     * right away.
     */
    public GetLocationPOIListUIWrapper(Activity activity) {
        this.activity = activity;
        this.poiItems = new ArrayList<>();

        initViews();
    }

    private void initViews() {
        recyclerView = activity.findViewById(R.id.chatting_get_location_activity_data_recyclerview);
        loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.widget_loading_big1);
        progressView = activity.findViewById(R.id.chatting_get_location_activity_progress_view);
        noDataLayout = activity.findViewById(R.id.chatting_get_location_activity_nodata_LL);
        noDataHintView = activity.findViewById(R.id.chatting_get_location_activity_nodata_hintView);

        // An anonymous subclass turns the adapter's empty onSelectionChanged hook into a call to
        // postSelectionChanged.
        this.adapter = new GetLocationPOIListAdapter(this.activity, poiItems) {
            @Override
            public void onSelectionChanged() {
                // 选中项变化时通知外部
                postSelectionChanged();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    public GetLocationPOIListAdapter getAdapter() {
        return this.adapter;
    }

    public List<PoiItem> getPoiItems() {
        return poiItems;
    }

    /**
     * Clearing the selection first makes postSelectionChanged run with no selection before the
     * scroll starts.
     */
    public void scrollToTop() {
        // 清除选中状态
        adapter.clearSelection();
        // 無論如何，先將結果集滾動到頂
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * 设置当无数据的时候显示提示语的TextView内容.
     *
     * @param content
     * @return
     */
    public GetLocationPOIListUIWrapper setNoDataHint(String content) {
        this.noDataHintView.setText(content);
        return this;
    }

    /**
     * 显示content代表的状态的UI.
     *
     * @param ct 要切换到的界面类型
     * @return
     */
    public GetLocationPOIListUIWrapper showContent(ContentType ct) {
        switch (ct) {
            case data:
                // The data state only switches visibility and leaves the list and selection
                // untouched, so the caller fills the list before showing it.
                recyclerView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                progressView.clearAnimation();
                noDataLayout.setVisibility(View.GONE);
                break;
            // The no-data and progress states drop the old results and set the selection to -1,
            // which redraws the now empty list and calls postSelectionChanged.
            case noData:
                recyclerView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                progressView.clearAnimation();
                noDataLayout.setVisibility(View.VISIBLE);

                // 重置数据
                poiItems.clear();
                // 如果以前有之前有选择的话，清掉之前的状态
                adapter.setSelectedPosition(-1);
                break;
            // The progress state also empties the list, so no old row stays visible or selectable
            // while loading, and it starts the loading animation that the other two states clear.
            case progress:
                recyclerView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                progressView.startAnimation(loadingAnimation);
                noDataLayout.setVisibility(View.GONE);

                // 重置数据
                poiItems.clear();
                // 如果以前有之前有选择的话，清掉之前的状态
                adapter.setSelectedPosition(-1);
                break;
        }
        return this;
    }

    /**
     * 设置无数据的提示语，同时界面显示无数据时的样子.
     *
     * @param m 显示的提示语句
     */
    public void showNoData(String m) {
        // setNoDataHint returns this, so the hint text is in place before the view switches to the
        // no-data state.
        setNoDataHint(m)
                .showContent(ContentType.noData);
    }

    // 列表选中项发生变化时回调
    public abstract void postSelectionChanged();
}
