/*
 * Binds the RecyclerView and SmartRefreshLayout of the ma_activity_collect layout, under a
 * LinearLayout root, to final fields. Both inflate overloads inflate the layout and pass its root
 * to bind. bind finds collect_rec and then collect_refresh and throws NullPointerException naming
 * the first id missing, so a returned binding holds both views.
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

public final class MaActivityCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView collectRec;

  @NonNull
  public final SmartRefreshLayout collectRefresh;

  /**
   * Private; bind builds the binding only after both lookups succeed.
   */
  private MaActivityCollectBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView collectRec,
      @NonNull SmartRefreshLayout collectRefresh) {
    this.rootView = rootView;
    this.collectRec = collectRec;
    this.collectRefresh = collectRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ma_activity_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityCollectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // collect_rec is looked up first, so when both views are absent the exception names
    // collect_rec.
    missingId: {
      id = R.id.collect_rec;
      RecyclerView collectRec = rootView.findViewById(id);
      if (collectRec == null) {
        break missingId;
      }

      id = R.id.collect_refresh;
      SmartRefreshLayout collectRefresh = rootView.findViewById(id);
      if (collectRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new MaActivityCollectBinding((LinearLayout) rootView, collectRec, collectRefresh);
    }
    // id holds whichever of the two ids failed, resolved to a name of the form
    // package:id/collect_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
