/*
 * Binds the mine_pop_identify_bo layout, a LinearLayout holding a text view and a RecyclerView, to
 * typed fields. Views come from a fresh inflation or an existing root, and both routes run through
 * bind. bind resolves identify_type first and pop_identify_rec second, and throws on the first one
 * missing.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.mine.R;

public final class MinePopIdentifyBoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView identifyType;

  @NonNull
  public final RecyclerView popIdentifyRec;

  private MinePopIdentifyBoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView identifyType, @NonNull RecyclerView popIdentifyRec) {
    this.rootView = rootView;
    this.identifyType = identifyType;
    this.popIdentifyRec = popIdentifyRec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinePopIdentifyBoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinePopIdentifyBoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_pop_identify_bo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinePopIdentifyBoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it still identifies the view
      // that failed. For example, if only the RecyclerView is absent, the message names
      // pop_identify_rec.
      id = R.id.identify_type;
      AppCompatTextView identifyType = (AppCompatTextView) rootView.findViewById(id);
      if (identifyType == null) {
        break missingId;
      }

      id = R.id.pop_identify_rec;
      RecyclerView popIdentifyRec = (RecyclerView) rootView.findViewById(id);
      if (popIdentifyRec == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root cast requires the layout's top element to
      // be a LinearLayout.
      return new MinePopIdentifyBoBinding((LinearLayout) rootView, identifyType, popIdentifyRec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
