/*
 * Inflates the common_web_error layout, or wraps a given root, and exposes its image view and
 * content text as typed fields. Both inflate overloads end in bind, which requires both children
 * and a RelativeLayout root.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.common.R;

public final class CommonWebErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView view;

  @NonNull
  public final TextView viewContentTxt;

  private CommonWebErrorBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView view,
      @NonNull TextView viewContentTxt) {
    this.rootView = rootView;
    this.view = view;
    this.viewContentTxt = viewContentTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWebErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWebErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated root; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.common_web_error, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWebErrorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.view;
      AppCompatImageView view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_content_txt;
      TextView viewContentTxt = rootView.findViewById(id);
      if (viewContentTxt == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that has both ids but is
      // not a RelativeLayout throws ClassCastException here.
      return new CommonWebErrorBinding((RelativeLayout) rootView, view, viewContentTxt);
    }
    // id is the last id tried, which is the first id missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
