/*
 * Binds the item_header_v layout, a RelativeLayout holding an image and a text view, to two typed
 * final fields. inflate builds the tree and hands it to bind, which looks up both children and
 * throws a NullPointerException naming the first missing id.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;

public final class ItemHeaderVBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView itemEmpty;

  @NonNull
  public final AppCompatTextView itemHeaderTv;

  private ItemHeaderVBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView itemEmpty, @NonNull AppCompatTextView itemHeaderTv) {
    this.rootView = rootView;
    this.itemEmpty = itemEmpty;
    this.itemHeaderTv = itemHeaderTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderVBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated root itself; attaching to parent is
    // done separately and only on request.
    View root = inflater.inflate(R.layout.item_header_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderVBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The resource id carries a trailing underscore while the field does not, so renaming the
      // field does not touch the layout id.
      id = R.id.item_empty_;
      AppCompatImageView itemEmpty = rootView.findViewById(id);
      if (itemEmpty == null) {
        break missingId;
      }

      id = R.id.item_header_tv;
      AppCompatTextView itemHeaderTv = rootView.findViewById(id);
      if (itemHeaderTv == null) {
        break missingId;
      }

      // Succeeds only when the root is a RelativeLayout; otherwise the cast throws
      // ClassCastException.
      return new ItemHeaderVBinding((RelativeLayout) rootView, itemEmpty, itemHeaderTv);
    }
    // id holds item_empty_ or item_header_tv, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
