/*
 * Inflates the ma_fragment_simple_goods layout and keeps typed references to its FrameLayout root
 * and three child views. Both inflate overloads finish in bind, which is the only caller of the
 * private constructor. An instance therefore exists only once every child was found, and callers
 * then read the public final fields and getRoot.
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

public final class MaFragmentSimpleGoodsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MulRelativeLayout simpleGoodsMulLay;

  @NonNull
  public final RecyclerView simpleGoodsRec;

  @NonNull
  public final SmartRefreshLayout simpleGoodsRefresh;

  private MaFragmentSimpleGoodsBinding(@NonNull FrameLayout rootView,
      @NonNull MulRelativeLayout simpleGoodsMulLay, @NonNull RecyclerView simpleGoodsRec,
      @NonNull SmartRefreshLayout simpleGoodsRefresh) {
    this.rootView = rootView;
    this.simpleGoodsMulLay = simpleGoodsMulLay;
    this.simpleGoodsRec = simpleGoodsRec;
    this.simpleGoodsRefresh = simpleGoodsRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaFragmentSimpleGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_* attributes are not turned into layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaFragmentSimpleGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout params can be built; attaching is left to
    // addView, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.ma_fragment_simple_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaFragmentSimpleGoodsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.simple_goods_mul_lay;
      MulRelativeLayout simpleGoodsMulLay = rootView.findViewById(id);
      if (simpleGoodsMulLay == null) {
        break missingId;
      }

      id = R.id.simple_goods_rec;
      RecyclerView simpleGoodsRec = rootView.findViewById(id);
      if (simpleGoodsRec == null) {
        break missingId;
      }

      id = R.id.simple_goods_refresh;
      SmartRefreshLayout simpleGoodsRefresh = rootView.findViewById(id);
      if (simpleGoodsRefresh == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a FrameLayout, otherwise a ClassCastException
      // is thrown here.
      return new MaFragmentSimpleGoodsBinding((FrameLayout) rootView, simpleGoodsMulLay,
          simpleGoodsRec, simpleGoodsRefresh);
    }
    // If only the RecyclerView is absent, id still holds R.id.simple_goods_rec, and the message
    // ends in id/simple_goods_rec.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
