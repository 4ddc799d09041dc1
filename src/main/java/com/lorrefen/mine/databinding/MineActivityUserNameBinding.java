/*
 * Wraps the mine_activity_user_name layout, a LinearLayout root holding an edit field and a
 * RoundTextView, as final typed fields. inflate builds the tree and hands the root to bind. bind
 * looks up both children and constructs the binding only when neither is missing, and otherwise
 * throws naming the absent id.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.base.widget.RoundTextView;
import com.lorrefen.mine.R;

public final class MineActivityUserNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText nameEdt;

  @NonNull
  public final RoundTextView sureTxt;

  private MineActivityUserNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText nameEdt, @NonNull RoundTextView sureTxt) {
    this.rootView = rootView;
    this.nameEdt = nameEdt;
    this.sureTxt = sureTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only shapes layout params. Attaching happens below
    // and only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_activity_user_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityUserNameBinding bind(@NonNull View rootView) {
    // Binding stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookup order decides which id is reported: with both views missing, name_edt is named and
      // sure_txt is never searched.
      id = R.id.name_edt;
      AppCompatEditText nameEdt = rootView.findViewById(id);
      if (nameEdt == null) {
        break missingId;
      }

      id = R.id.sure_txt;
      RoundTextView sureTxt = rootView.findViewById(id);
      if (sureTxt == null) {
        break missingId;
      }

      return new MineActivityUserNameBinding((LinearLayout) rootView, nameEdt, sureTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
