/*
 * Wraps the common_activity_phone_find_pas layout in typed references to its title bar, three edit
 * fields, two text views, a RoundTextView, a nested RelativeLayout and a UserAgreementLay. Both
 * inflate methods inflate the layout and hand the new tree to bind, and bind can also take a tree
 * inflated elsewhere. bind looks up each view once and passes it to the private constructor, and
 * the binding then only holds those references. If any of the nine views is missing, bind throws
 * instead of returning, so a returned binding never holds a null view.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.base.widget.RoundTextView;
import com.lorrefen.common.R;
import com.lorrefen.common.ui.user.widget.UserAgreementLay;

public final class CommonActivityPhoneFindPasBinding implements ViewBinding {
  /**
   * Outermost RelativeLayout of the layout, reached only through getRoot; it is a different object
   * from phonefindForm, which is a RelativeLayout found by ID inside it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTitleBar phonefindBar;

  @NonNull
  public final AppCompatEditText phonefindCodeEdit;

  @NonNull
  public final RelativeLayout phonefindForm;

  @NonNull
  public final AppCompatTextView phonefindGetcodeTxt;

  @NonNull
  public final RoundTextView phonefindLoginTxt;

  @NonNull
  public final AppCompatEditText phonefindPasEdit;

  @NonNull
  public final AppCompatEditText phonefindPhoneEdit;

  @NonNull
  public final AppCompatTextView phonefindTitle;

  @NonNull
  public final UserAgreementLay phonefindUseragreementLay;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private CommonActivityPhoneFindPasBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTitleBar phonefindBar, @NonNull AppCompatEditText phonefindCodeEdit,
      @NonNull RelativeLayout phonefindForm, @NonNull AppCompatTextView phonefindGetcodeTxt,
      @NonNull RoundTextView phonefindLoginTxt, @NonNull AppCompatEditText phonefindPasEdit,
      @NonNull AppCompatEditText phonefindPhoneEdit, @NonNull AppCompatTextView phonefindTitle,
      @NonNull UserAgreementLay phonefindUseragreementLay) {
    this.rootView = rootView;
    this.phonefindBar = phonefindBar;
    this.phonefindCodeEdit = phonefindCodeEdit;
    this.phonefindForm = phonefindForm;
    this.phonefindGetcodeTxt = phonefindGetcodeTxt;
    this.phonefindLoginTxt = phonefindLoginTxt;
    this.phonefindPasEdit = phonefindPasEdit;
    this.phonefindPhoneEdit = phonefindPhoneEdit;
    this.phonefindTitle = phonefindTitle;
    this.phonefindUseragreementLay = phonefindUseragreementLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityPhoneFindPasBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityPhoneFindPasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but never attaches, so the root's layout params come from parent;
    // attaching is done separately, and when attachToParent is true parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.common_activity_phone_find_pas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityPhoneFindPasBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup in this fixed order, so after a break it names the first
    // missing view. For example, if the bar is found but phonefind_code_edit is not, the exception
    // names phonefind_code_edit even when later views are missing too.
    missingId: {
      id = R.id.phonefind_bar;
      BaseTitleBar phonefindBar = rootView.findViewById(id);
      if (phonefindBar == null) {
        break missingId;
      }

      id = R.id.phonefind_code_edit;
      AppCompatEditText phonefindCodeEdit = rootView.findViewById(id);
      if (phonefindCodeEdit == null) {
        break missingId;
      }

      id = R.id.phonefind_form;
      RelativeLayout phonefindForm = rootView.findViewById(id);
      if (phonefindForm == null) {
        break missingId;
      }

      id = R.id.phonefind_getcode_txt;
      AppCompatTextView phonefindGetcodeTxt = rootView.findViewById(id);
      if (phonefindGetcodeTxt == null) {
        break missingId;
      }

      id = R.id.phonefind_login_txt;
      RoundTextView phonefindLoginTxt = rootView.findViewById(id);
      if (phonefindLoginTxt == null) {
        break missingId;
      }

      id = R.id.phonefind_pas_edit;
      AppCompatEditText phonefindPasEdit = rootView.findViewById(id);
      if (phonefindPasEdit == null) {
        break missingId;
      }

      id = R.id.phonefind_phone_edit;
      AppCompatEditText phonefindPhoneEdit = rootView.findViewById(id);
      if (phonefindPhoneEdit == null) {
        break missingId;
      }

      id = R.id.phonefind_title;
      AppCompatTextView phonefindTitle = rootView.findViewById(id);
      if (phonefindTitle == null) {
        break missingId;
      }

      id = R.id.phonefind_useragreement_lay;
      UserAgreementLay phonefindUseragreementLay = rootView.findViewById(id);
      if (phonefindUseragreementLay == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new CommonActivityPhoneFindPasBinding((RelativeLayout) rootView, phonefindBar,
          phonefindCodeEdit, phonefindForm, phonefindGetcodeTxt, phonefindLoginTxt,
          phonefindPasEdit, phonefindPhoneEdit, phonefindTitle, phonefindUseragreementLay);
    }
    // getResourceName returns the package:id/name form, so a missing title gives a message ending
    // in ":id/phonefind_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
