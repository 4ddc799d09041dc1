/*
 * Binds the mine_activity_identify layout, a LinearLayout root holding a RecyclerView and a
 * RoundTextView, to typed fields. inflate loads the layout and passes the root to bind. bind
 * checks the two IDs in order and builds the binding only when both are found; otherwise it throws
 * with the name of the first one that is absent.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.RoundTextView;
import com.lorrefen.mine.R;

public final class MineActivityIdentifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView identifyRec;

  @NonNull
  public final RoundTextView identifyTxt;

  private MineActivityIdentifyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView identifyRec, @NonNull RoundTextView identifyTxt) {
    this.rootView = rootView;
    this.identifyRec = identifyRec;
    this.identifyTxt = identifyTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only as the source of layout params; the view is then
    // added by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_activity_identify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityIdentifyBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.identify_rec;
      RecyclerView identifyRec = rootView.findViewById(id);
      if (identifyRec == null) {
        break missingId;
      }

      // Reached only once identify_rec was found; if both views are absent, the exception names
      // identify_rec because it is checked first.
      id = R.id.identify_txt;
      RoundTextView identifyTxt = rootView.findViewById(id);
      if (identifyTxt == null) {
        break missingId;
      }

      return new MineActivityIdentifyBinding((LinearLayout) rootView, identifyRec, identifyTxt);
    }
    // getResourceName turns the numeric ID held at the break into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
