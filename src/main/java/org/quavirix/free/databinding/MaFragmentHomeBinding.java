/*
 * Collects typed references to the fourteen required views of the ma_fragment_home layout under a
 * FrameLayout root. Among them are two Banner views, a SlidingTabLayout, a
 * WrapContentHeightViewPager, and the search and sorting containers. An inflate overload loads the
 * layout and passes its root to bind, and bind can also be called on a tree that is already
 * inflated. bind looks up each id in order, stops at the first one that is absent and throws
 * NullPointerException naming it. Otherwise it calls the private constructor, so every public
 * field of a returned instance is non-null.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.base.widget.emptyview.MulRelativeLayout;
import com.base.widget.tablayout.SlidingTabLayout;
import com.youth.banner.Banner;

import org.quavirix.free.R;
import org.quavirix.free.widget.WrapContentHeightViewPager;

/**
 * 首页视图。
 */
public final class MaFragmentHomeBinding implements ViewBinding {
  /**
   * Declared FrameLayout. bind casts its argument to this type, so the layout's top element has to
   * be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BaseTitleBar fragmentGoodsBar;

  /**
   * freeBannerImg and freeBannerTxt share the Banner type, so swapping them still compiles; bind
   * tells them apart only by free_banner_img and free_banner_txt.
   */
  @NonNull
  public final Banner freeBannerImg;

  @NonNull
  public final LinearLayout freeBannerLay;

  @NonNull
  public final Banner freeBannerTxt;

  @NonNull
  public final LinearLayout freeFilterLay;

  /**
   * This FrameLayout is looked up by free_lay and is a separate field from rootView, even though
   * both have the same type.
   */
  @NonNull
  public final FrameLayout freeLay;

  @NonNull
  public final MulRelativeLayout freeLayMul;

  @NonNull
  public final SlidingTabLayout freeTab;

  @NonNull
  public final WrapContentHeightViewPager freeVp;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlSorting;

  @NonNull
  public final AppCompatTextView sortingTxt;

  @NonNull
  public final AppCompatTextView tvBookType;

  private MaFragmentHomeBinding(@NonNull FrameLayout rootView,
      @NonNull BaseTitleBar fragmentGoodsBar, @NonNull Banner freeBannerImg,
      @NonNull LinearLayout freeBannerLay, @NonNull Banner freeBannerTxt,
      @NonNull LinearLayout freeFilterLay, @NonNull FrameLayout freeLay,
      @NonNull MulRelativeLayout freeLayMul, @NonNull SlidingTabLayout freeTab,
      @NonNull WrapContentHeightViewPager freeVp, @NonNull ImageView ivSearch,
      @NonNull RelativeLayout rlSearch, @NonNull RelativeLayout rlSorting,
      @NonNull AppCompatTextView sortingTxt, @NonNull AppCompatTextView tvBookType) {
    this.rootView = rootView;
    this.fragmentGoodsBar = fragmentGoodsBar;
    this.freeBannerImg = freeBannerImg;
    this.freeBannerLay = freeBannerLay;
    this.freeBannerTxt = freeBannerTxt;
    this.freeFilterLay = freeFilterLay;
    this.freeLay = freeLay;
    this.freeLayMul = freeLayMul;
    this.freeTab = freeTab;
    this.freeVp = freeVp;
    this.ivSearch = ivSearch;
    this.rlSearch = rlSearch;
    this.rlSorting = rlSorting;
    this.sortingTxt = sortingTxt;
    this.tvBookType = tvBookType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so inflate returns the layout root. Attaching afterwards
    // with addView keeps that root as the object passed to bind.
    View root = inflater.inflate(R.layout.ma_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaFragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With fourteen lookups, the order decides what is reported. If both fragment_goods_bar and
      // tv_book_type are missing, only fragment_goods_bar appears in the message.
      id = R.id.fragment_goods_bar;
      BaseTitleBar fragmentGoodsBar = rootView.findViewById(id);
      if (fragmentGoodsBar == null) {
        break missingId;
      }

      id = R.id.free_banner_img;
      Banner freeBannerImg = rootView.findViewById(id);
      if (freeBannerImg == null) {
        break missingId;
      }

      id = R.id.free_banner_lay;
      LinearLayout freeBannerLay = rootView.findViewById(id);
      if (freeBannerLay == null) {
        break missingId;
      }

      id = R.id.free_banner_txt;
      Banner freeBannerTxt = rootView.findViewById(id);
      if (freeBannerTxt == null) {
        break missingId;
      }

      id = R.id.free_filter_lay;
      LinearLayout freeFilterLay = rootView.findViewById(id);
      if (freeFilterLay == null) {
        break missingId;
      }

      id = R.id.free_lay;
      FrameLayout freeLay = rootView.findViewById(id);
      if (freeLay == null) {
        break missingId;
      }

      id = R.id.free_lay_mul;
      MulRelativeLayout freeLayMul = rootView.findViewById(id);
      if (freeLayMul == null) {
        break missingId;
      }

      id = R.id.free_tab;
      SlidingTabLayout freeTab = rootView.findViewById(id);
      if (freeTab == null) {
        break missingId;
      }

      id = R.id.free_vp;
      WrapContentHeightViewPager freeVp = rootView.findViewById(id);
      if (freeVp == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = rootView.findViewById(id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rl_sorting;
      RelativeLayout rlSorting = rootView.findViewById(id);
      if (rlSorting == null) {
        break missingId;
      }

      id = R.id.sorting_txt;
      AppCompatTextView sortingTxt = rootView.findViewById(id);
      if (sortingTxt == null) {
        break missingId;
      }

      id = R.id.tv_book_type;
      AppCompatTextView tvBookType = rootView.findViewById(id);
      if (tvBookType == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null, so the constructor never
      // receives null.
      return new MaFragmentHomeBinding((FrameLayout) rootView, fragmentGoodsBar, freeBannerImg,
          freeBannerLay, freeBannerTxt, freeFilterLay, freeLay, freeLayMul, freeTab, freeVp,
          ivSearch, rlSearch, rlSorting, sortingTxt, tvBookType);
    }
    // The name has the form package:id/entry, for example org.quavirix.free:id/free_tab.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning a partial binding, so callers never see a half-filled
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
