/*
 * Builds a typed holder for the ma_activity_new_free layout. Either inflate call loads the layout,
 * optionally adds it to a parent, and passes the root to bind. bind finds the two required child
 * views by id and returns an immutable binding, or throws an exception naming the first view it
 * could not find.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaActivityNewFreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView mainBottomRec;

  @NonNull
  public final FrameLayout mainTopLay;

  private MaActivityNewFreeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView mainBottomRec, @NonNull FrameLayout mainTopLay) {
    this.rootView = rootView;
    this.mainBottomRec = mainBottomRec;
    this.mainTopLay = mainTopLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityNewFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityNewFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so the returned view is the layout's own root and never the
    // parent; the parent only shapes layout parameters here.
    View root = inflater.inflate(R.layout.ma_activity_new_free, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityNewFreeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Breaking out of this block leaves id at the failed lookup: if main_bottom_rec is found but
    // main_top_lay is not, id is R.id.main_top_lay when the message is built.
    missingId: {
      id = R.id.main_bottom_rec;
      RecyclerView mainBottomRec = (RecyclerView) rootView.findViewById(id);
      if (mainBottomRec == null) {
        break missingId;
      }

      id = R.id.main_top_lay;
      FrameLayout mainTopLay = (FrameLayout) rootView.findViewById(id);
      if (mainTopLay == null) {
        break missingId;
      }

      // If the layout's root is not a RelativeLayout, this cast throws ClassCastException.
      return new MaActivityNewFreeBinding((RelativeLayout) rootView, mainBottomRec, mainTopLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
