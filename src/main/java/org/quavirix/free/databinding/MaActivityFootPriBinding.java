/*
 * Binds the RecyclerView and SmartRefreshLayout of the ma_activity_foot_pri layout, under a
 * LinearLayout root, to final fields. Both inflate overloads inflate the layout and then call
 * bind. bind looks up foot_rec and then foot_refresh and throws NullPointerException naming the
 * first id it cannot find, so the fields of a returned binding are never null.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.quavirix.free.R;

public final class MaActivityFootPriBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView footRec;

  @NonNull
  public final SmartRefreshLayout footRefresh;

  /**
   * Private, so a binding exists only after bind has found both views.
   */
  private MaActivityFootPriBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView footRec,
      @NonNull SmartRefreshLayout footRefresh) {
    this.rootView = rootView;
    this.footRec = footRec;
    this.footRefresh = footRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityFootPriBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityFootPriBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout params; attaching happens below and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.ma_activity_foot_pri, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityFootPriBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // foot_rec comes first, so if both views are missing the message names foot_rec.
    missingId: {
      id = R.id.foot_rec;
      RecyclerView footRec = rootView.findViewById(id);
      if (footRec == null) {
        break missingId;
      }

      id = R.id.foot_refresh;
      SmartRefreshLayout footRefresh = rootView.findViewById(id);
      if (footRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new MaActivityFootPriBinding((LinearLayout) rootView, footRec, footRefresh);
    }
    // id is the one whose lookup returned null, turned into a name such as
    // package:id/foot_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
