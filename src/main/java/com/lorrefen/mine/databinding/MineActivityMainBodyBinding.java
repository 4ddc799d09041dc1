/*
 * Binds the mine_activity_main_body layout to typed public fields. The layout is a RelativeLayout
 * root holding a BaseTitleBar, a MulRelativeLayout, a RecyclerView, six AppCompatEditText inputs,
 * twelve AppCompatTextViews, and a RadioGroup with two RadioButtons. inflate loads the layout and
 * passes its root to bind. bind resolves the 24 IDs one after another, in alphabetical order of
 * their names, and either builds the binding or throws with the resource name of the first one
 * that is absent. Two field names differ from their IDs, so renaming an ID means editing bind, not
 * only the field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.base.widget.emptyview.MulRelativeLayout;
import com.lorrefen.mine.R;

public final class MineActivityMainBodyBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the received root to RelativeLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under the ID ba_ and passed in as the constructor parameter ba; the field name does not
   * follow the ID, so searching for the ID will not find this field by name.
   */
  @NonNull
  public final BaseTitleBar titleBar;

  @NonNull
  public final AppCompatEditText bodyAddressEdit;

  @NonNull
  public final AppCompatTextView bodyAddressTxt;

  @NonNull
  public final AppCompatEditText bodyAreaEdit;

  @NonNull
  public final AppCompatTextView bodyAreaTxt;

  @NonNull
  public final AppCompatTextView bodyIdentityTxt;

  /**
   * bind checks only that a view with body_mul_lay exists and has this class; a view of another
   * class throws ClassCastException at the lookup, not the missing-view error.
   */
  @NonNull
  public final MulRelativeLayout bodyMulLay;

  @NonNull
  public final AppCompatEditText bodyNameEdit;

  @NonNull
  public final AppCompatTextView bodyNameTxt;

  @NonNull
  public final RadioButton bodyNoBtn;

  @NonNull
  public final AppCompatTextView bodyOkTxt;

  @NonNull
  public final AppCompatTextView bodyPersonalTxt;

  @NonNull
  public final AppCompatEditText bodyPhoneEdit;

  @NonNull
  public final AppCompatTextView bodyPhoneTxt;

  @NonNull
  public final AppCompatTextView bodyPlaceTxt;

  /**
   * Like every field here, this holds the view found at bind time and is never reassigned, since
   * it is final.
   */
  @NonNull
  public final RecyclerView bodyRec;

  @NonNull
  public final AppCompatEditText bodyScaleEdit;

  @NonNull
  public final AppCompatTextView bodyScaleTxt;

  @NonNull
  public final AppCompatTextView bodyToriTxt;

  @NonNull
  public final AppCompatEditText bodyTypeEdit;

  @NonNull
  public final AppCompatTextView bodyTypeHintTxt;

  @NonNull
  public final AppCompatTextView bodyTypeTxt;

  @NonNull
  public final RadioButton bodyYesBtn;

  /**
   * Found under radio_group_i and passed in as radioGroupI; bodyNoBtn and bodyYesBtn are looked up
   * from the root, not from this group, so their membership in it is not checked.
   */
  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Parameter order must match the call at the end of bind. Many parameters share a type, so
   * swapping two AppCompatTextView or AppCompatEditText arguments would still compile but bind the
   * wrong views.
   */
  private MineActivityMainBodyBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTitleBar ba, @NonNull AppCompatEditText bodyAddressEdit,
      @NonNull AppCompatTextView bodyAddressTxt, @NonNull AppCompatEditText bodyAreaEdit,
      @NonNull AppCompatTextView bodyAreaTxt, @NonNull AppCompatTextView bodyIdentityTxt,
      @NonNull MulRelativeLayout bodyMulLay, @NonNull AppCompatEditText bodyNameEdit,
      @NonNull AppCompatTextView bodyNameTxt, @NonNull RadioButton bodyNoBtn,
      @NonNull AppCompatTextView bodyOkTxt, @NonNull AppCompatTextView bodyPersonalTxt,
      @NonNull AppCompatEditText bodyPhoneEdit, @NonNull AppCompatTextView bodyPhoneTxt,
      @NonNull AppCompatTextView bodyPlaceTxt, @NonNull RecyclerView bodyRec,
      @NonNull AppCompatEditText bodyScaleEdit, @NonNull AppCompatTextView bodyScaleTxt,
      @NonNull AppCompatTextView bodyToriTxt, @NonNull AppCompatEditText bodyTypeEdit,
      @NonNull AppCompatTextView bodyTypeHintTxt, @NonNull AppCompatTextView bodyTypeTxt,
      @NonNull RadioButton bodyYesBtn, @NonNull RadioGroup radioGroupI) {
    this.rootView = rootView;
    this.titleBar = ba;
    this.bodyAddressEdit = bodyAddressEdit;
    this.bodyAddressTxt = bodyAddressTxt;
    this.bodyAreaEdit = bodyAreaEdit;
    this.bodyAreaTxt = bodyAreaTxt;
    this.bodyIdentityTxt = bodyIdentityTxt;
    this.bodyMulLay = bodyMulLay;
    this.bodyNameEdit = bodyNameEdit;
    this.bodyNameTxt = bodyNameTxt;
    this.bodyNoBtn = bodyNoBtn;
    this.bodyOkTxt = bodyOkTxt;
    this.bodyPersonalTxt = bodyPersonalTxt;
    this.bodyPhoneEdit = bodyPhoneEdit;
    this.bodyPhoneTxt = bodyPhoneTxt;
    this.bodyPlaceTxt = bodyPlaceTxt;
    this.bodyRec = bodyRec;
    this.bodyScaleEdit = bodyScaleEdit;
    this.bodyScaleTxt = bodyScaleTxt;
    this.bodyToriTxt = bodyToriTxt;
    this.bodyTypeEdit = bodyTypeEdit;
    this.bodyTypeHintTxt = bodyTypeHintTxt;
    this.bodyTypeTxt = bodyTypeTxt;
    this.bodyYesBtn = bodyYesBtn;
    this.radioGroup = radioGroupI;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityMainBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityMainBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from it while returning the
    // layout root itself. The root is attached separately below, which requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_activity_main_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityMainBodyBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so a layout missing both ba_ and any body_ view reports ba_ in the
      // exception.
      id = R.id.ba_;
      BaseTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.body_address_edit;
      AppCompatEditText bodyAddressEdit = rootView.findViewById(id);
      if (bodyAddressEdit == null) {
        break missingId;
      }

      id = R.id.body_address_txt;
      AppCompatTextView bodyAddressTxt = rootView.findViewById(id);
      if (bodyAddressTxt == null) {
        break missingId;
      }

      id = R.id.body_area_edit;
      AppCompatEditText bodyAreaEdit = rootView.findViewById(id);
      if (bodyAreaEdit == null) {
        break missingId;
      }

      id = R.id.body_area_txt;
      AppCompatTextView bodyAreaTxt = rootView.findViewById(id);
      if (bodyAreaTxt == null) {
        break missingId;
      }

      id = R.id.body_identity_txt;
      AppCompatTextView bodyIdentityTxt = rootView.findViewById(id);
      if (bodyIdentityTxt == null) {
        break missingId;
      }

      id = R.id.body_mul_lay;
      MulRelativeLayout bodyMulLay = rootView.findViewById(id);
      if (bodyMulLay == null) {
        break missingId;
      }

      id = R.id.body_name_edit;
      AppCompatEditText bodyNameEdit = rootView.findViewById(id);
      if (bodyNameEdit == null) {
        break missingId;
      }

      id = R.id.body_name_txt;
      AppCompatTextView bodyNameTxt = rootView.findViewById(id);
      if (bodyNameTxt == null) {
        break missingId;
      }

      // Each lookup runs only if every earlier one succeeded; for example, if body_no_btn and
      // body_type_txt are both absent, only body_no_btn is reported.
      id = R.id.body_no_btn;
      RadioButton bodyNoBtn = rootView.findViewById(id);
      if (bodyNoBtn == null) {
        break missingId;
      }

      id = R.id.body_ok_txt;
      AppCompatTextView bodyOkTxt = rootView.findViewById(id);
      if (bodyOkTxt == null) {
        break missingId;
      }

      id = R.id.body_personal_txt;
      AppCompatTextView bodyPersonalTxt = rootView.findViewById(id);
      if (bodyPersonalTxt == null) {
        break missingId;
      }

      id = R.id.body_phone_edit;
      AppCompatEditText bodyPhoneEdit = rootView.findViewById(id);
      if (bodyPhoneEdit == null) {
        break missingId;
      }

      id = R.id.body_phone_txt;
      AppCompatTextView bodyPhoneTxt = rootView.findViewById(id);
      if (bodyPhoneTxt == null) {
        break missingId;
      }

      id = R.id.body_place_txt;
      AppCompatTextView bodyPlaceTxt = rootView.findViewById(id);
      if (bodyPlaceTxt == null) {
        break missingId;
      }

      id = R.id.body_rec;
      RecyclerView bodyRec = rootView.findViewById(id);
      if (bodyRec == null) {
        break missingId;
      }

      id = R.id.body_scale_edit;
      AppCompatEditText bodyScaleEdit = rootView.findViewById(id);
      if (bodyScaleEdit == null) {
        break missingId;
      }

      id = R.id.body_scale_txt;
      AppCompatTextView bodyScaleTxt = rootView.findViewById(id);
      if (bodyScaleTxt == null) {
        break missingId;
      }

      id = R.id.body_tori_txt;
      AppCompatTextView bodyToriTxt = rootView.findViewById(id);
      if (bodyToriTxt == null) {
        break missingId;
      }

      id = R.id.body_type_edit;
      AppCompatEditText bodyTypeEdit = rootView.findViewById(id);
      if (bodyTypeEdit == null) {
        break missingId;
      }

      id = R.id.body_type_hint_txt;
      AppCompatTextView bodyTypeHintTxt = rootView.findViewById(id);
      if (bodyTypeHintTxt == null) {
        break missingId;
      }

      id = R.id.body_type_txt;
      AppCompatTextView bodyTypeTxt = rootView.findViewById(id);
      if (bodyTypeTxt == null) {
        break missingId;
      }

      id = R.id.body_yes_btn;
      RadioButton bodyYesBtn = rootView.findViewById(id);
      if (bodyYesBtn == null) {
        break missingId;
      }

      // Last lookup; reaching it means the other 23 IDs were all found.
      id = R.id.radio_group_i;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup has passed, and the
      // arguments must stay in the constructor's order.
      return new MineActivityMainBodyBinding((RelativeLayout) rootView, titleBar, bodyAddressEdit,
          bodyAddressTxt, bodyAreaEdit, bodyAreaTxt, bodyIdentityTxt, bodyMulLay, bodyNameEdit,
          bodyNameTxt, bodyNoBtn, bodyOkTxt, bodyPersonalTxt, bodyPhoneEdit, bodyPhoneTxt,
          bodyPlaceTxt, bodyRec, bodyScaleEdit, bodyScaleTxt, bodyToriTxt, bodyTypeEdit,
          bodyTypeHintTxt, bodyTypeTxt, bodyYesBtn, radioGroup);
    }
    // getResourceName turns the ID left in id at the break into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
