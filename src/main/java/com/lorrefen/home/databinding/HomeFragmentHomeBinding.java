/*
 * Binds home_fragment_home: twelve children, among them two Banners, two RecyclerViews, a
 * SmartRefreshLayout and a MulRelativeLayout, are stored as final fields under the root. Both
 * inflate overloads go through bind. A layout missing any of these ids therefore fails at
 * inflation with a NullPointerException naming the id, instead of failing later at first use.
 */
package com.lorrefen.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.emptyview.MulRelativeLayout;
import com.lorrefen.home.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * View binding for the home_fragment_home layout: the root LinearLayout and the views looked up once in bind.
 */
public final class HomeFragmentHomeBinding implements ViewBinding {
    /**
     * Same object getRoot returns; every other field is a view found under it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Banner bannerText;

    @NonNull
    public final Banner bannerV;

    @NonNull
    public final LinearLayout etBackground;

    @NonNull
    public final AppCompatTextView etSearch;

    @NonNull
    public final LinearLayout filterLay;

    @NonNull
    public final MulRelativeLayout homeLay;

    @NonNull
    public final RecyclerView homeNaviRec;

    @NonNull
    public final RecyclerView homeNewsRec;

    @NonNull
    public final SmartRefreshLayout homeRefresh;

    @NonNull
    public final AppCompatImageView ivMessage;

    @NonNull
    public final AppCompatImageView ivSearch;

    @NonNull
    public final AppCompatTextView searchMore;

    /**
     * Only bind calls this, and only after every lookup succeeded, so no field is ever null.
     */
    private HomeFragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull Banner bannerText, @NonNull Banner bannerV, @NonNull LinearLayout etBackground, @NonNull AppCompatTextView etSearch, @NonNull LinearLayout filterLay, @NonNull MulRelativeLayout homeLay, @NonNull RecyclerView homeNaviRec, @NonNull RecyclerView homeNewsRec, @NonNull SmartRefreshLayout homeRefresh, @NonNull AppCompatImageView ivMessage, @NonNull AppCompatImageView ivSearch, @NonNull AppCompatTextView searchMore) {
        this.rootView = rootView;
        this.bannerText = bannerText;
        this.bannerV = bannerV;
        this.etBackground = etBackground;
        this.etSearch = etSearch;
        this.filterLay = filterLay;
        this.homeLay = homeLay;
        this.homeNaviRec = homeNaviRec;
        this.homeNewsRec = homeNewsRec;
        this.homeRefresh = homeRefresh;
        this.ivMessage = ivMessage;
        this.ivSearch = ivSearch;
        this.searchMore = searchMore;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout parameters are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeFragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is handled below rather than here, so root is always the layout's root
        // and not parent; with attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.home_fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeFragmentHomeBinding bind(@NonNull View rootView) {
        // The id of the first missing view is reported.
        int id;
        // The first null lookup breaks out with id still set to that view's id, so the throw after
        // this block runs only on failure.
        missingId: {
            // Ids are checked in alphabetical order, so if et_search and iv_search are both
            // absent, the message names et_search.
            id = R.id.banner_text;
            // findViewById searches the whole tree under rootView, so each view may sit at any
            // depth.
            Banner bannerText = rootView.findViewById(id);
            if (bannerText == null) {
                break missingId;
            }

            id = R.id.banner_v;
            Banner bannerV = rootView.findViewById(id);
            if (bannerV == null) {
                break missingId;
            }

            id = R.id.et_background;
            LinearLayout etBackground = rootView.findViewById(id);
            if (etBackground == null) {
                break missingId;
            }

            id = R.id.et_search;
            AppCompatTextView etSearch = rootView.findViewById(id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.filter_lay;
            LinearLayout filterLay = rootView.findViewById(id);
            if (filterLay == null) {
                break missingId;
            }

            id = R.id.home_lay;
            MulRelativeLayout homeLay = rootView.findViewById(id);
            if (homeLay == null) {
                break missingId;
            }

            id = R.id.home_navi_rec;
            RecyclerView homeNaviRec = rootView.findViewById(id);
            if (homeNaviRec == null) {
                break missingId;
            }

            id = R.id.home_news_rec;
            RecyclerView homeNewsRec = rootView.findViewById(id);
            if (homeNewsRec == null) {
                break missingId;
            }

            id = R.id.home_refresh;
            SmartRefreshLayout homeRefresh = rootView.findViewById(id);
            if (homeRefresh == null) {
                break missingId;
            }

            id = R.id.iv_message;
            AppCompatImageView ivMessage = rootView.findViewById(id);
            if (ivMessage == null) {
                break missingId;
            }

            id = R.id.iv_search;
            AppCompatImageView ivSearch = rootView.findViewById(id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.search_more;
            AppCompatTextView searchMore = rootView.findViewById(id);
            if (searchMore == null) {
                break missingId;
            }

            // rootView must be a LinearLayout; any other type throws ClassCastException here.
            return new HomeFragmentHomeBinding((LinearLayout) rootView, bannerText, bannerV, etBackground, etSearch, filterLay, homeLay, homeNaviRec, homeNewsRec, homeRefresh, ivMessage, ivSearch, searchMore);
        }
        // getResourceName gives the full package:type/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a plain NullPointerException whose message carries that
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
