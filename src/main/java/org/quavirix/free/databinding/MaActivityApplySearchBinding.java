/*
 * Binds the single text view of the ma_activity_apply_search layout, under a LinearLayout root, to
 * a final field. Callers either inflate the layout through one of the two inflate overloads or
 * pass an existing view to bind; both paths end in bind, which throws when apply_user_txt is not
 * found, so the returned binding always holds a non-null view.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaActivityApplySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView applyUserTxt;

  private MaActivityApplySearchBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView applyUserTxt) {
    this.rootView = rootView;
    this.applyUserTxt = applyUserTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityApplySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityApplySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens below and
    // requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.ma_activity_apply_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityApplySearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.apply_user_txt;
      AppCompatTextView applyUserTxt = rootView.findViewById(id);
      if (applyUserTxt == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new MaActivityApplySearchBinding((LinearLayout) rootView, applyUserTxt);
    }
    // getResourceName turns the numeric id into a readable name of the form
    // package:id/apply_user_txt for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
