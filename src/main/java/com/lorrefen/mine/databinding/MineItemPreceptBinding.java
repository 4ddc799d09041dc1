/*
 * Gives typed access to the image and text views of the mine_item_precept layout, whose root is a
 * LinearLayout. Callers either inflate the layout through an inflate overload or hand an existing
 * root to bind, and every path ends in bind.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.mine.R;

public final class MineItemPreceptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemPreceptImg;

  @NonNull
  public final AppCompatTextView itemPreceptTxt;

  private MineItemPreceptBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemPreceptImg, @NonNull AppCompatTextView itemPreceptTxt) {
    this.rootView = rootView;
    this.itemPreceptImg = itemPreceptImg;
    this.itemPreceptTxt = itemPreceptTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemPreceptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied; the caller must add it to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemPreceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_item_precept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemPreceptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_precept_img;
      AppCompatImageView itemPreceptImg = (AppCompatImageView) rootView.findViewById(id);
      if (itemPreceptImg == null) {
        break missingId;
      }

      id = R.id.item_precept_txt;
      AppCompatTextView itemPreceptTxt = (AppCompatTextView) rootView.findViewById(id);
      if (itemPreceptTxt == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of another type fails here with
      // a ClassCastException rather than with the missing-view message.
      return new MineItemPreceptBinding((LinearLayout) rootView, itemPreceptImg, itemPreceptTxt);
    }
    // Reached only through a break, so id is the first lookup that returned null. getResourceName
    // renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
