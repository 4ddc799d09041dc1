/*
 * Binds the views of the mine_activity_help_sug layout to typed fields. inflate loads the layout
 * and hands its root to bind. bind looks up each required child by ID and either builds the
 * binding or throws, naming the first view it could not find. The binding keeps only the view
 * references it was given, and getRoot returns the same root that bind received.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.mine.R;

public final class MineActivityHelpSugBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so the layout's top element has to
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout helpLay;

  @NonNull
  public final TextView itemMineType;

  @NonNull
  public final LinearLayout suggestLay;

  private MineActivityHelpSugBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout helpLay, @NonNull TextView itemMineType,
      @NonNull LinearLayout suggestLay) {
    this.rootView = rootView;
    this.helpLay = helpLay;
    this.itemMineType = itemMineType;
    this.suggestLay = suggestLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityHelpSugBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, and the
    // root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityHelpSugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while still
    // returning the layout's own root rather than the parent. Attaching happens separately, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_activity_help_sug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityHelpSugBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.help_lay;
      LinearLayout helpLay = rootView.findViewById(id);
      if (helpLay == null) {
        break missingId;
      }

      id = R.id.item_mine_type;
      TextView itemMineType = rootView.findViewById(id);
      if (itemMineType == null) {
        break missingId;
      }

      id = R.id.suggest_lay;
      LinearLayout suggestLay = rootView.findViewById(id);
      if (suggestLay == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a root that is not a LinearLayout
      // fails here with ClassCastException instead of the missing-view error.
      return new MineActivityHelpSugBinding((LinearLayout) rootView, helpLay, itemMineType,
          suggestLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
