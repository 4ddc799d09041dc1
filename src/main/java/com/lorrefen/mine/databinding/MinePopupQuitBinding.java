/*
 * Provides a FrameLayout-rooted binding for the mine_popup_quit layout, whose single required
 * child is a MaxHeightRecyclerView. Inflation follows the same inflate-then-bind path, and bind
 * throws if that child is absent.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.widget.MaxHeightRecyclerView;
import com.lorrefen.mine.R;

public final class MinePopupQuitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView popQuitRec;

  private MinePopupQuitBinding(@NonNull FrameLayout rootView,
      @NonNull MaxHeightRecyclerView popQuitRec) {
    this.rootView = rootView;
    this.popQuitRec = popQuitRec;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinePopupQuitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinePopupQuitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the root joins it through addView
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_popup_quit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinePopupQuitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pop_quit_rec;
      // The cast requires the view with this id to be a MaxHeightRecyclerView; any other view type
      // there causes a ClassCastException, not the missing-view error.
      MaxHeightRecyclerView popQuitRec = (MaxHeightRecyclerView) rootView.findViewById(id);
      if (popQuitRec == null) {
        break missingId;
      }

      return new MinePopupQuitBinding((FrameLayout) rootView, popQuitRec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
