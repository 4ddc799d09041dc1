/*
 * Binds the ma_item_screen layout to typed fields: a text view found by ID, and rlScreening, which
 * is the RelativeLayout root itself. inflate produces the view and bind fills the fields. Only
 * conditions_txt is looked up, so it is the one child whose absence makes bind throw.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaItemScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView conditionsTxt;

  @NonNull
  public final RelativeLayout rlScreening;

  private MaItemScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView conditionsTxt, @NonNull RelativeLayout rlScreening) {
    this.rootView = rootView;
    this.conditionsTxt = conditionsTxt;
    this.rlScreening = rlScreening;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ma_item_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.conditions_txt;
      AppCompatTextView conditionsTxt = rootView.findViewById(id);
      if (conditionsTxt == null) {
        break missingId;
      }

      // rlScreening is not searched for; it is the same object as rootView, so getRoot() and
      // rlScreening always return one view, and changes made through either affect both.
      RelativeLayout rlScreening = (RelativeLayout) rootView;

      return new MaItemScreenBinding((RelativeLayout) rootView, conditionsTxt, rlScreening);
    }
    // Reached only when conditions_txt is missing, since that is the sole lookup that can break
    // out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
