/*
 * Exposes the TextView and image view of the mine_item_type layout through a LinearLayout-rooted
 * binding. inflate creates the views and passes the root to bind, which resolves both ids and
 * throws if either is missing.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.mine.R;

public final class MineItemTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemMineType;

  @NonNull
  public final AppCompatImageView itemMineTypeImg;

  private MineItemTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView itemMineType,
      @NonNull AppCompatImageView itemMineTypeImg) {
    this.rootView = rootView;
    this.itemMineType = itemMineType;
    this.itemMineTypeImg = itemMineTypeImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root's XML layout params
    // are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the return value as the inflated
    // root, which bind needs in order to search its children.
    View root = inflater.inflate(R.layout.mine_item_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_mine_type;
      TextView itemMineType = (TextView) rootView.findViewById(id);
      if (itemMineType == null) {
        break missingId;
      }

      id = R.id.item_mine_type_img;
      AppCompatImageView itemMineTypeImg = (AppCompatImageView) rootView.findViewById(id);
      if (itemMineTypeImg == null) {
        break missingId;
      }

      return new MineItemTypeBinding((LinearLayout) rootView, itemMineType, itemMineTypeImg);
    }
    // Builds the message from the resource name rather than the raw integer, so a failure shows
    // the view's id name instead of an opaque number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
