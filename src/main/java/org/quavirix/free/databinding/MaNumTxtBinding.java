/*
 * Binds the number entry layout: a RelativeLayout root with add and reduce text views, a number
 * text view and an edit field. The root is exposed both through getRoot and as the field maNumLay.
 * inflate builds the layout and passes it to bind, and bind can also be used on a view that
 * already exists. bind checks the four child IDs in order and throws, naming the first one
 * missing, so a returned instance has no null field.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaNumTxtBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView maAddNumberTxt;

  /**
   * The same object as the root, set from the root view in bind rather than looked up.
   */
  @NonNull
  public final RelativeLayout maNumLay;

  @NonNull
  public final AppCompatEditText maNumberEditTxt;

  @NonNull
  public final AppCompatTextView maNumberTxt;

  @NonNull
  public final AppCompatTextView maReduceNumberTxt;

  private MaNumTxtBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView maAddNumberTxt, @NonNull RelativeLayout maNumLay,
      @NonNull AppCompatEditText maNumberEditTxt, @NonNull AppCompatTextView maNumberTxt,
      @NonNull AppCompatTextView maReduceNumberTxt) {
    this.rootView = rootView;
    this.maAddNumberTxt = maAddNumberTxt;
    this.maNumLay = maNumLay;
    this.maNumberEditTxt = maNumberEditTxt;
    this.maNumberTxt = maNumberTxt;
    this.maReduceNumberTxt = maReduceNumberTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaNumTxtBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent, so the root is left detached and gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaNumTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the addView below does that when asked, and it
    // needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.ma_num_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaNumTxtBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.ma_add_number_txt;
      AppCompatTextView maAddNumberTxt = rootView.findViewById(id);
      if (maAddNumberTxt == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup or null check is needed and id is left
      // unchanged; a later failure still reports a child ID.
      RelativeLayout maNumLay = (RelativeLayout) rootView;

      id = R.id.ma_number_edit_txt;
      AppCompatEditText maNumberEditTxt = rootView.findViewById(id);
      if (maNumberEditTxt == null) {
        break missingId;
      }

      id = R.id.ma_number_txt;
      AppCompatTextView maNumberTxt = rootView.findViewById(id);
      if (maNumberTxt == null) {
        break missingId;
      }

      id = R.id.ma_reduce_number_txt;
      AppCompatTextView maReduceNumberTxt = rootView.findViewById(id);
      if (maReduceNumberTxt == null) {
        break missingId;
      }

      // Both this cast and the earlier one fail with ClassCastException if the root is not a
      // RelativeLayout.
      return new MaNumTxtBinding((RelativeLayout) rootView, maAddNumberTxt, maNumLay,
          maNumberEditTxt, maNumberTxt, maReduceNumberTxt);
    }
    // When several views are missing, only the first in lookup order is named: with both
    // ma_number_txt and ma_reduce_number_txt absent, the message names ma_number_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
