/*
 * Gives typed access to the three required views of the ma_fragment_goods_list layout: a
 * RecyclerView, a SmartRefreshLayout and a MulRelativeLayout under a FrameLayout root. Both
 * inflate overloads end in bind, which checks each id before the private constructor stores the
 * references. Because the constructor is reachable only from bind, an instance never holds a null
 * field.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.emptyview.MulRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.quavirix.free.R;

/**
 * 刷新列表fragment的初始布局。
 */
public final class MaFragmentGoodsListBinding implements ViewBinding {
  /**
   * getRoot returns this view unchanged, and the cast in bind requires it to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView goodsListFragmentGoodsRec;

  @NonNull
  public final SmartRefreshLayout goodsListRefresh;

  @NonNull
  public final MulRelativeLayout goodsMulLay;

  private MaFragmentGoodsListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView goodsListFragmentGoodsRec,
      @NonNull SmartRefreshLayout goodsListRefresh, @NonNull MulRelativeLayout goodsMulLay) {
    this.rootView = rootView;
    this.goodsListFragmentGoodsRec = goodsListFragmentGoodsRec;
    this.goodsListRefresh = goodsListRefresh;
    this.goodsMulLay = goodsMulLay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaFragmentGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaFragmentGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutParams come from parent when one is given, but the view is added by hand only when
    // attachToParent is true. If attachToParent is true and parent is null, addView fails with
    // NullPointerException.
    View root = inflater.inflate(R.layout.ma_fragment_goods_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaFragmentGoodsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.goods_list_fragment_goods_rec;
      RecyclerView goodsListFragmentGoodsRec = rootView.findViewById(id);
      if (goodsListFragmentGoodsRec == null) {
        break missingId;
      }

      id = R.id.goods_list_refresh;
      SmartRefreshLayout goodsListRefresh = rootView.findViewById(id);
      if (goodsListRefresh == null) {
        break missingId;
      }

      id = R.id.goods_mul_lay;
      MulRelativeLayout goodsMulLay = rootView.findViewById(id);
      if (goodsMulLay == null) {
        break missingId;
      }

      return new MaFragmentGoodsListBinding((FrameLayout) rootView, goodsListFragmentGoodsRec,
          goodsListRefresh, goodsMulLay);
    }
    // getResourceName turns the numeric id left by the break into its resource name for the
    // message. An id unknown to these resources would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
