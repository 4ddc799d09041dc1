/*
 * Wraps the common_title_bar layout, rooted in a LinearLayout, in typed references to its header
 * RelativeLayout, an ImageView and three text views. inflate produces the tree and passes it to
 * bind, which finds all five views by ID in a fixed order and builds the binding through the
 * private constructor. If any view is missing, bind throws, so every field of a returned binding
 * is set.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.common.R;

public final class CommonTitleBarBinding implements ViewBinding {
  /**
   * Root LinearLayout, returned by getRoot; baseHeadLayout is a RelativeLayout found by ID inside
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout baseHeadLayout;

  @NonNull
  public final TextView baseLeftTxt;

  @NonNull
  public final ImageView baseTitleLeftImg;

  @NonNull
  public final TextView baseTitleRightText;

  @NonNull
  public final TextView baseTitleText;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private CommonTitleBarBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout baseHeadLayout, @NonNull TextView baseLeftTxt,
      @NonNull ImageView baseTitleLeftImg, @NonNull TextView baseTitleRightText,
      @NonNull TextView baseTitleText) {
    this.rootView = rootView;
    this.baseHeadLayout = baseHeadLayout;
    this.baseLeftTxt = baseLeftTxt;
    this.baseTitleLeftImg = baseTitleLeftImg;
    this.baseTitleRightText = baseTitleRightText;
    this.baseTitleText = baseTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; attaching happens in addView, which throws a
    // NullPointerException if parent is null and attachToParent is true.
    View root = inflater.inflate(R.layout.common_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleBarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup, so the exception names the first absent view; with
    // base_head_layout and base_left_txt found but base_title_left_img missing,
    // base_title_left_img is reported.
    missingId: {
      id = R.id.base_head_layout;
      // findViewById checks the root and its descendants and returns one match, so if the ID
      // appears twice only that one match is bound.
      RelativeLayout baseHeadLayout = rootView.findViewById(id);
      if (baseHeadLayout == null) {
        break missingId;
      }

      id = R.id.base_left_txt;
      TextView baseLeftTxt = rootView.findViewById(id);
      if (baseLeftTxt == null) {
        break missingId;
      }

      id = R.id.base_title_left_img;
      ImageView baseTitleLeftImg = rootView.findViewById(id);
      if (baseTitleLeftImg == null) {
        break missingId;
      }

      id = R.id.base_title_right_text;
      TextView baseTitleRightText = rootView.findViewById(id);
      if (baseTitleRightText == null) {
        break missingId;
      }

      id = R.id.base_title_text;
      TextView baseTitleText = rootView.findViewById(id);
      if (baseTitleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new CommonTitleBarBinding((LinearLayout) rootView, baseHeadLayout, baseLeftTxt,
          baseTitleLeftImg, baseTitleRightText, baseTitleText);
    }
    // The ID becomes a package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
