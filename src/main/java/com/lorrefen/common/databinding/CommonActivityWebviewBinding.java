/*
 * Wraps the common_activity_webview layout, rooted in a LinearLayout, in typed references to a
 * header layout, three image views, a share layout, a container layout and a title text. inflate
 * produces the tree and passes it to bind, which finds each of the seven views by ID and builds
 * the binding through the private constructor. If any view is missing, bind throws, so a returned
 * binding is complete.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.common.R;

public final class CommonActivityWebviewBinding implements ViewBinding {
  /**
   * Root LinearLayout from the layout, exposed through getRoot; webContainerLayout is a separate
   * LinearLayout found by ID within it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout baseHeadLayout;

  @NonNull
  public final ImageView commonWebImg;

  @NonNull
  public final RelativeLayout shareLay;

  @NonNull
  public final ImageView webBackImg;

  @NonNull
  public final LinearLayout webContainerLayout;

  @NonNull
  public final AppCompatImageView webShareImg;

  @NonNull
  public final AppCompatTextView webTitleText;

  /**
   * Private, so only bind creates instances once all lookups have succeeded.
   */
  private CommonActivityWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout baseHeadLayout, @NonNull ImageView commonWebImg,
      @NonNull RelativeLayout shareLay, @NonNull ImageView webBackImg,
      @NonNull LinearLayout webContainerLayout, @NonNull AppCompatImageView webShareImg,
      @NonNull AppCompatTextView webTitleText) {
    this.rootView = rootView;
    this.baseHeadLayout = baseHeadLayout;
    this.commonWebImg = commonWebImg;
    this.shareLay = shareLay;
    this.webBackImg = webBackImg;
    this.webContainerLayout = webContainerLayout;
    this.webShareImg = webShareImg;
    this.webTitleText = webTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the optional addView below attaches, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityWebviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is updated before each lookup, so a break leaves the first missing ID; with
    // base_head_layout and common_web_img present but share_lay absent, the exception names
    // share_lay.
    missingId: {
      id = R.id.base_head_layout;
      // The same base_head_layout ID is also looked up by the title-bar binding; each lookup
      // searches only the tree passed to its own bind.
      RelativeLayout baseHeadLayout = rootView.findViewById(id);
      if (baseHeadLayout == null) {
        break missingId;
      }

      id = R.id.common_web_img;
      ImageView commonWebImg = rootView.findViewById(id);
      if (commonWebImg == null) {
        break missingId;
      }

      id = R.id.share_lay;
      RelativeLayout shareLay = rootView.findViewById(id);
      if (shareLay == null) {
        break missingId;
      }

      id = R.id.web_back_img;
      ImageView webBackImg = rootView.findViewById(id);
      if (webBackImg == null) {
        break missingId;
      }

      id = R.id.web_container_layout;
      LinearLayout webContainerLayout = rootView.findViewById(id);
      if (webContainerLayout == null) {
        break missingId;
      }

      id = R.id.web_share_img;
      AppCompatImageView webShareImg = rootView.findViewById(id);
      if (webShareImg == null) {
        break missingId;
      }

      id = R.id.web_title_text;
      AppCompatTextView webTitleText = rootView.findViewById(id);
      if (webTitleText == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout or this cast throws ClassCastException.
      return new CommonActivityWebviewBinding((LinearLayout) rootView, baseHeadLayout, commonWebImg,
          shareLay, webBackImg, webContainerLayout, webShareImg, webTitleText);
    }
    // getResourceName produces the package:id/name string that ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
