/*
 * Binds the mine_activity_identify_four layout to typed public fields. The layout is a
 * RelativeLayout holding three AppCompatEditText fields, five AppCompatTextViews, and a RadioGroup
 * with two RadioButtons. inflate loads the layout and passes its root to bind. bind looks up all
 * eleven IDs in a fixed order and either builds the binding from them or throws with the resource
 * name of the first one not found. The binding holds only the view references handed to its
 * constructor.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.mine.R;

public final class MineActivityIdentifyFourBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that class; a layout with any other top
   * element fails at that cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView identComeTxt;

  @NonNull
  public final AppCompatEditText identExperEdit;

  @NonNull
  public final AppCompatTextView identExperTxt;

  @NonNull
  public final AppCompatEditText identKnowEdit;

  @NonNull
  public final AppCompatTextView identKnowTxt;

  @NonNull
  public final AppCompatTextView identOkTxt;

  @NonNull
  public final AppCompatEditText identOperationEdit;

  @NonNull
  public final AppCompatTextView identOperationTxt;

  /**
   * radioGroup, radioNoBtn and radioYesBtn are each found by ID from the root, so the binding does
   * not check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioNoBtn;

  @NonNull
  public final RadioButton radioYesBtn;

  private MineActivityIdentifyFourBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView identComeTxt, @NonNull AppCompatEditText identExperEdit,
      @NonNull AppCompatTextView identExperTxt, @NonNull AppCompatEditText identKnowEdit,
      @NonNull AppCompatTextView identKnowTxt, @NonNull AppCompatTextView identOkTxt,
      @NonNull AppCompatEditText identOperationEdit, @NonNull AppCompatTextView identOperationTxt,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton radioNoBtn,
      @NonNull RadioButton radioYesBtn) {
    this.rootView = rootView;
    this.identComeTxt = identComeTxt;
    this.identExperEdit = identExperEdit;
    this.identExperTxt = identExperTxt;
    this.identKnowEdit = identKnowEdit;
    this.identKnowTxt = identKnowTxt;
    this.identOkTxt = identOkTxt;
    this.identOperationEdit = identOperationEdit;
    this.identOperationTxt = identOperationTxt;
    this.radioGroup = radioGroup;
    this.radioNoBtn = radioNoBtn;
    this.radioYesBtn = radioYesBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityIdentifyFourBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is no container to derive layout params from, so the root returns
    // without them and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityIdentifyFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root that bind needs, with params built from
    // parent; the manual addView below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_activity_identify_four, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityIdentifyFourBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // If ident_come_txt and radio_group are both absent, the exception names ident_come_txt,
      // because the break happens at the first failed check and later lookups never run.
      id = R.id.ident_come_txt;
      AppCompatTextView identComeTxt = rootView.findViewById(id);
      if (identComeTxt == null) {
        break missingId;
      }

      id = R.id.ident_exper_edit;
      AppCompatEditText identExperEdit = rootView.findViewById(id);
      if (identExperEdit == null) {
        break missingId;
      }

      id = R.id.ident_exper_txt;
      AppCompatTextView identExperTxt = rootView.findViewById(id);
      if (identExperTxt == null) {
        break missingId;
      }

      id = R.id.ident_know_edit;
      AppCompatEditText identKnowEdit = rootView.findViewById(id);
      if (identKnowEdit == null) {
        break missingId;
      }

      id = R.id.ident_know_txt;
      AppCompatTextView identKnowTxt = rootView.findViewById(id);
      if (identKnowTxt == null) {
        break missingId;
      }

      id = R.id.ident_ok_txt;
      AppCompatTextView identOkTxt = rootView.findViewById(id);
      if (identOkTxt == null) {
        break missingId;
      }

      id = R.id.ident_operation_edit;
      AppCompatEditText identOperationEdit = rootView.findViewById(id);
      if (identOperationEdit == null) {
        break missingId;
      }

      id = R.id.ident_operation_txt;
      AppCompatTextView identOperationTxt = rootView.findViewById(id);
      if (identOperationTxt == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      // Both buttons are searched from rootView, not from radioGroup, so a button placed anywhere
      // under the root still satisfies bind.
      id = R.id.radio_no_btn;
      RadioButton radioNoBtn = rootView.findViewById(id);
      if (radioNoBtn == null) {
        break missingId;
      }

      id = R.id.radio_yes_btn;
      RadioButton radioYesBtn = rootView.findViewById(id);
      if (radioYesBtn == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and the root cast happens only after
      // all eleven lookups pass.
      return new MineActivityIdentifyFourBinding((RelativeLayout) rootView, identComeTxt,
          identExperEdit, identExperTxt, identKnowEdit, identKnowTxt, identOkTxt,
          identOperationEdit, identOperationTxt, radioGroup, radioNoBtn, radioYesBtn);
    }
    // getResourceName converts the ID left in id at the break into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
