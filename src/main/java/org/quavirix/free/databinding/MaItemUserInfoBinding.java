/*
 * Binds the ma_item_user_info layout, a RelativeLayout root with two text views. inflate passes
 * the inflated root to bind. bind looks both views up by ID and either wraps them with the root or
 * throws naming the missing one.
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

public final class MaItemUserInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView itemUserMsg;

  @NonNull
  public final AppCompatTextView itemUserType;

  private MaItemUserInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView itemUserMsg, @NonNull AppCompatTextView itemUserType) {
    this.rootView = rootView;
    this.itemUserMsg = itemUserMsg;
    this.itemUserType = itemUserType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the returned root is detached and carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ma_item_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemUserInfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Each break leaves id at the ID that failed. With item_user_type missing, item_user_msg is
    // found first, id becomes R.id.item_user_type, and that name goes into the message.
    missingId: {
      id = R.id.item_user_msg;
      AppCompatTextView itemUserMsg = rootView.findViewById(id);
      if (itemUserMsg == null) {
        break missingId;
      }

      id = R.id.item_user_type;
      AppCompatTextView itemUserType = rootView.findViewById(id);
      if (itemUserType == null) {
        break missingId;
      }

      // bind may also be called on an already inflated view; the root must be a RelativeLayout or
      // this cast throws.
      return new MaItemUserInfoBinding((RelativeLayout) rootView, itemUserMsg, itemUserType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
