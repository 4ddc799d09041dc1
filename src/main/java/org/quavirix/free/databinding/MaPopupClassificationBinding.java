/*
 * Binds the classification pop-up, whose FrameLayout root holds a single RecyclerView. The inflate
 * overloads build the layout from its resource and pass the root to bind, and bind can also wrap
 * an existing view. bind throws with the RecyclerView's resource name if that ID is not found, so
 * a returned instance always has it set.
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

import org.quavirix.free.R;

public final class MaPopupClassificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recClassification;

  private MaPopupClassificationBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recClassification) {
    this.rootView = rootView;
    this.recClassification = recClassification;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaPopupClassificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaPopupClassificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching to the step below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ma_popup_classification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaPopupClassificationBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.rec_classification;
      RecyclerView recClassification = rootView.findViewById(id);
      if (recClassification == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root handed to bind is not a FrameLayout.
      return new MaPopupClassificationBinding((FrameLayout) rootView, recClassification);
    }
    // With only one lookup, id here is always the RecyclerView's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
