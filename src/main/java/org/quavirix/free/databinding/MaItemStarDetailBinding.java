/*
 * Binds the ma_item_star_detail layout, a RelativeLayout root with two text views, into typed
 * fields. inflate creates the layout and passes its root to bind. bind looks up item_det_type_tx
 * and then item_det_va_tx and builds the binding only when both are found. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing ID.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaItemStarDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView itemDetTypeTx;

  @NonNull
  public final AppCompatTextView itemDetVaTx;

  private MaItemStarDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView itemDetTypeTx, @NonNull AppCompatTextView itemDetVaTx) {
    this.rootView = rootView;
    this.itemDetTypeTx = itemDetTypeTx;
    this.itemDetVaTx = itemDetVaTx;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemStarDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemStarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent instead of the inflated view, so
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.ma_item_star_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemStarDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_det_type_tx;
      AppCompatTextView itemDetTypeTx = rootView.findViewById(id);
      if (itemDetTypeTx == null) {
        break missingId;
      }

      id = R.id.item_det_va_tx;
      AppCompatTextView itemDetVaTx = rootView.findViewById(id);
      if (itemDetVaTx == null) {
        break missingId;
      }

      return new MaItemStarDetailBinding((RelativeLayout) rootView, itemDetTypeTx, itemDetVaTx);
    }
    // Example: if only item_det_va_tx is absent, id still holds that ID from the second lookup,
    // and the message ends with its resource name in package:id/item_det_va_tx form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
