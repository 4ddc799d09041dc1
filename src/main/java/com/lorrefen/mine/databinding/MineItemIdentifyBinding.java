/*
 * Wraps the mine_item_identify_ layout, whose FrameLayout root holds a single text view that bind
 * looks up by id. Either inflate overload creates the layout and passes its root to bind. bind
 * throws with the view's resource name if the text view is absent, and otherwise builds the
 * binding.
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

public final class MineItemIdentifyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView itemIdentifyTxt;

  private MineItemIdentifyBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView itemIdentifyTxt) {
    this.rootView = rootView;
    this.itemIdentifyTxt = itemIdentifyTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the FrameLayout root that bind casts, even
    // when a parent is given.
    View root = inflater.inflate(R.layout.mine_item_identify_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemIdentifyBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with that view's id in 'id'.
    int id;
    // With only one lookup, any missing-view failure reports item_identify_txt.
    missingId: {
      id = R.id.item_identify_txt;
      AppCompatTextView itemIdentifyTxt = (AppCompatTextView) rootView.findViewById(id);
      if (itemIdentifyTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a FrameLayout.
      return new MineItemIdentifyBinding((FrameLayout) rootView, itemIdentifyTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
