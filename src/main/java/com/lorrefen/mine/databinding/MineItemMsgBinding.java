/*
 * Binds the two text views of the mine_item_msg layout to typed fields. Callers either inflate the
 * layout or pass an existing root, and both inflate overloads end in bind, which throws if a
 * required view is missing.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.mine.R;

public final class MineItemMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView itemMsgContent;

  @NonNull
  public final AppCompatTextView itemMsgTitle;

  private MineItemMsgBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView itemMsgContent, @NonNull AppCompatTextView itemMsgTitle) {
    this.rootView = rootView;
    this.itemMsgContent = itemMsgContent;
    this.itemMsgTitle = itemMsgTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false so the call returns the inflated root itself rather than the parent, and
    // attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.mine_item_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemMsgBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When a view is absent, the break leaves id
    // holding the first missing one, so the error below names exactly that view.
    missingId: {
      id = R.id.item_msg_content;
      AppCompatTextView itemMsgContent = (AppCompatTextView) rootView.findViewById(id);
      if (itemMsgContent == null) {
        break missingId;
      }

      id = R.id.item_msg_title;
      AppCompatTextView itemMsgTitle = (AppCompatTextView) rootView.findViewById(id);
      if (itemMsgTitle == null) {
        break missingId;
      }

      return new MineItemMsgBinding((LinearLayout) rootView, itemMsgContent, itemMsgTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
