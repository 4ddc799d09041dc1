/*
 * Wraps the common_glide_img_layout layout in typed references to a RoundedImageView and a
 * CircleLoadingView under a FrameLayout root. inflate builds the tree and calls bind, which treats
 * the root itself as glideFrameLayout and finds the other two views by ID. If either of them is
 * missing, bind throws.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorrefen.common.R;
import com.lorrefen.common.util.glide.CircleLoadingView;

public final class CommonGlideImgLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind takes the root itself rather than searching for a child.
   */
  @NonNull
  public final FrameLayout glideFrameLayout;

  @NonNull
  public final RoundedImageView glideImg;

  @NonNull
  public final CircleLoadingView glideLoadingView;

  /**
   * Private, so bind is the only way to obtain an instance.
   */
  private CommonGlideImgLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout glideFrameLayout, @NonNull RoundedImageView glideImg,
      @NonNull CircleLoadingView glideLoadingView) {
    this.rootView = rootView;
    this.glideFrameLayout = glideFrameLayout;
    this.glideImg = glideImg;
    this.glideLoadingView = glideLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonGlideImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonGlideImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching waits for addView; a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.common_glide_img_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonGlideImgLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast rather than looked up, so a root that is not a FrameLayout throws
      // ClassCastException before either ID is checked.
      FrameLayout glideFrameLayout = (FrameLayout) rootView;

      id = R.id.glide_img;
      RoundedImageView glideImg = rootView.findViewById(id);
      if (glideImg == null) {
        break missingId;
      }

      // Reached only when glide_img was found; if glide_img is absent, the exception names
      // glide_img whether or not this view exists.
      id = R.id.glide_loading_view;
      CircleLoadingView glideLoadingView = rootView.findViewById(id);
      if (glideLoadingView == null) {
        break missingId;
      }

      return new CommonGlideImgLayoutBinding((FrameLayout) rootView, glideFrameLayout, glideImg,
          glideLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
