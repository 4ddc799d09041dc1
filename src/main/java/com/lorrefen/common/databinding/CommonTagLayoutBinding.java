/*
 * Wraps the common_tag_layout layout, whose whole tree is a single RoundTextView. inflate creates
 * that view and passes it to bind. bind checks it for null and uses the same object as both root
 * and tagTxt.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.widget.RoundTextView;
import com.lorrefen.common.R;

public final class CommonTagLayoutBinding implements ViewBinding {
  @NonNull
  private final RoundTextView rootView;

  /**
   * Same object as rootView, since the layout has no child views.
   */
  @NonNull
  public final RoundTextView tagTxt;

  private CommonTagLayoutBinding(@NonNull RoundTextView rootView, @NonNull RoundTextView tagTxt) {
    this.rootView = rootView;
    this.tagTxt = tagTxt;
  }

  @Override
  @NonNull
  public RoundTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTagLayoutBinding bind(@NonNull View rootView) {
    // There is no ID lookup here, so a null root is the only case rejected by name, with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the tag text.
    RoundTextView tagTxt = (RoundTextView) rootView;

    // A root that is not a RoundTextView has already failed with ClassCastException at the cast
    // above.
    return new CommonTagLayoutBinding((RoundTextView) rootView, tagTxt);
  }
}
