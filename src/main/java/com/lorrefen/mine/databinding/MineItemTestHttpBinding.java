/*
 * Binds the mine_item_test_http layout, a RelativeLayout with two TextView children, to final
 * fields. The three static factories all lead to bind, which checks both ids in order and either
 * returns a fully populated binding or throws.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.mine.R;

public final class MineItemTestHttpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemHttpType;

  @NonNull
  public final TextView itemHttpUrl;

  /**
   * Private so that every instance comes from bind, which has already checked that both child
   * views are non-null before they reach these final fields.
   */
  private MineItemTestHttpBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemHttpType, @NonNull TextView itemHttpUrl) {
    this.rootView = rootView;
    this.itemHttpType = itemHttpType;
    this.itemHttpUrl = itemHttpUrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemTestHttpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemTestHttpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_item_test_http, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemTestHttpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids are checked in declaration order, so if both views are absent the exception
      // reports item_http_type, the first one.
      id = R.id.item_http_type;
      TextView itemHttpType = (TextView) rootView.findViewById(id);
      if (itemHttpType == null) {
        break missingId;
      }

      id = R.id.item_http_url;
      TextView itemHttpUrl = (TextView) rootView.findViewById(id);
      if (itemHttpUrl == null) {
        break missingId;
      }

      return new MineItemTestHttpBinding((RelativeLayout) rootView, itemHttpType, itemHttpUrl);
    }
    // findViewById searches the whole subtree under rootView, including rootView itself, so nested
    // views are found too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
