/*
 * Binds the ma_fragment_order layout, exposing its RecyclerView and SmartRefreshLayout beneath a
 * FrameLayout root. inflate loads the layout and calls bind. bind checks both ids in turn and
 * throws NullPointerException naming the first absent one, so a returned instance always has both
 * fields set.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.quavirix.free.R;

public final class MaFragmentOrderBinding implements ViewBinding {
  /**
   * The cast in bind makes a FrameLayout root a precondition.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView orderRec;

  @NonNull
  public final SmartRefreshLayout orderRefresh;

  private MaFragmentOrderBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView orderRec,
      @NonNull SmartRefreshLayout orderRefresh) {
    this.rootView = rootView;
    this.orderRec = orderRec;
    this.orderRefresh = orderRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaFragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaFragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the view is added with
    // parent.addView after inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.ma_fragment_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaFragmentOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If order_rec is missing, order_refresh is never looked up and the error names order_rec.
      id = R.id.order_rec;
      RecyclerView orderRec = rootView.findViewById(id);
      if (orderRec == null) {
        break missingId;
      }

      id = R.id.order_refresh;
      SmartRefreshLayout orderRefresh = rootView.findViewById(id);
      if (orderRefresh == null) {
        break missingId;
      }

      return new MaFragmentOrderBinding((FrameLayout) rootView, orderRec, orderRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
