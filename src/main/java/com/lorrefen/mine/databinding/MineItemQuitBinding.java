/*
 * Wraps the mine_item_quit layout, a FrameLayout holding one text view, so callers reach that view
 * through a field instead of repeated lookups.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.mine.R;

public final class MineItemQuitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView itemQuitTxt;

  private MineItemQuitBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView itemQuitTxt) {
    this.rootView = rootView;
    this.itemQuitTxt = itemQuitTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemQuitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemQuitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root, not the parent, while the parent
    // still shapes its layout params. The manual addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.mine_item_quit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemQuitBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view the labeled block has one exit: a null lookup skips the
    // constructor and falls through to the exception.
    missingId: {
      id = R.id.item_quit_txt;
      AppCompatTextView itemQuitTxt = (AppCompatTextView) rootView.findViewById(id);
      if (itemQuitTxt == null) {
        break missingId;
      }

      return new MineItemQuitBinding((FrameLayout) rootView, itemQuitTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
