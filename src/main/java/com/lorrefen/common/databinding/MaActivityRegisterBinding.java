/*
 * Inflates the ma_activity_register layout, or wraps a given root, and exposes thirteen child
 * views as typed fields: an agreement widget, a title bar, a button, four edit texts, three
 * relative layouts, a RoundTextView and two text views. Both inflate overloads end in bind, which
 * looks up every child in a fixed order and builds the holder only when all thirteen are present.
 * The root must be a RelativeLayout, and it is kept apart from the three looked-up RelativeLayout
 * fields.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class MaActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field is typed as UserAgreementLay, so the view under register_agreement_lay must be that
   * class or a subclass; any other type fails with ClassCastException at the lookup's assignment
   * in bind.
   */
  @NonNull
  public final UserAgreementLay registerAgreementLay;

  @NonNull
  public final BaseTitleBar registerBar;

  @NonNull
  public final Button registerCodeBtn;

  @NonNull
  public final AppCompatEditText registerCodeEdit;

  @NonNull
  public final RelativeLayout registerCodeLay;

  @NonNull
  public final RelativeLayout registerForm;

  @NonNull
  public final RelativeLayout registerLay;

  @NonNull
  public final RoundTextView registerLoginTxt;

  @NonNull
  public final AppCompatEditText registerPasEdit;

  @NonNull
  public final AppCompatEditText registerPassEdit;

  @NonNull
  public final AppCompatEditText registerPhoneEdit;

  @NonNull
  public final AppCompatTextView registerTitle;

  @NonNull
  public final AppCompatTextView registerTypeTxt;

  private MaActivityRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull UserAgreementLay registerAgreementLay, @NonNull BaseTitleBar registerBar,
      @NonNull Button registerCodeBtn, @NonNull AppCompatEditText registerCodeEdit,
      @NonNull RelativeLayout registerCodeLay, @NonNull RelativeLayout registerForm,
      @NonNull RelativeLayout registerLay, @NonNull RoundTextView registerLoginTxt,
      @NonNull AppCompatEditText registerPasEdit, @NonNull AppCompatEditText registerPassEdit,
      @NonNull AppCompatEditText registerPhoneEdit, @NonNull AppCompatTextView registerTitle,
      @NonNull AppCompatTextView registerTypeTxt) {
    this.rootView = rootView;
    this.registerAgreementLay = registerAgreementLay;
    this.registerBar = registerBar;
    this.registerCodeBtn = registerCodeBtn;
    this.registerCodeEdit = registerCodeEdit;
    this.registerCodeLay = registerCodeLay;
    this.registerForm = registerForm;
    this.registerLay = registerLay;
    this.registerLoginTxt = registerLoginTxt;
    this.registerPasEdit = registerPasEdit;
    this.registerPassEdit = registerPassEdit;
    this.registerPhoneEdit = registerPhoneEdit;
    this.registerTitle = registerTitle;
    this.registerTypeTxt = registerTypeTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, which keeps the returned view as this layout's root so that bind can
    // search it.
    View root = inflater.inflate(R.layout.ma_activity_register, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups follow id-name order, from register_agreement_lay through register_type_txt. When
      // several ids are missing, only the first in this order appears in the message.
      id = R.id.register_agreement_lay;
      UserAgreementLay registerAgreementLay = rootView.findViewById(id);
      if (registerAgreementLay == null) {
        break missingId;
      }

      id = R.id.register_bar;
      BaseTitleBar registerBar = rootView.findViewById(id);
      if (registerBar == null) {
        break missingId;
      }

      id = R.id.register_code_btn;
      // Each lookup's type comes from its assignment target, so a view of the wrong class under
      // one of these ids throws ClassCastException instead of the missing-view exception.
      Button registerCodeBtn = rootView.findViewById(id);
      if (registerCodeBtn == null) {
        break missingId;
      }

      id = R.id.register_code_edit;
      AppCompatEditText registerCodeEdit = rootView.findViewById(id);
      if (registerCodeEdit == null) {
        break missingId;
      }

      id = R.id.register_code_lay;
      RelativeLayout registerCodeLay = rootView.findViewById(id);
      if (registerCodeLay == null) {
        break missingId;
      }

      id = R.id.register_form;
      RelativeLayout registerForm = rootView.findViewById(id);
      if (registerForm == null) {
        break missingId;
      }

      id = R.id.register_lay;
      RelativeLayout registerLay = rootView.findViewById(id);
      if (registerLay == null) {
        break missingId;
      }

      id = R.id.register_login_txt;
      RoundTextView registerLoginTxt = rootView.findViewById(id);
      if (registerLoginTxt == null) {
        break missingId;
      }

      id = R.id.register_pas_edit;
      AppCompatEditText registerPasEdit = rootView.findViewById(id);
      if (registerPasEdit == null) {
        break missingId;
      }

      // register_pas_edit and register_pass_edit are separate ids bound to separate fields. Their
      // names differ by one letter, so check which id a change targets.
      id = R.id.register_pass_edit;
      AppCompatEditText registerPassEdit = rootView.findViewById(id);
      if (registerPassEdit == null) {
        break missingId;
      }

      id = R.id.register_phone_edit;
      AppCompatEditText registerPhoneEdit = rootView.findViewById(id);
      if (registerPhoneEdit == null) {
        break missingId;
      }

      id = R.id.register_title;
      AppCompatTextView registerTitle = rootView.findViewById(id);
      if (registerTitle == null) {
        break missingId;
      }

      id = R.id.register_type_txt;
      AppCompatTextView registerTypeTxt = rootView.findViewById(id);
      if (registerTypeTxt == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups, so a root that is not a RelativeLayout
      // is caught last.
      return new MaActivityRegisterBinding((RelativeLayout) rootView, registerAgreementLay,
          registerBar, registerCodeBtn, registerCodeEdit, registerCodeLay, registerForm,
          registerLay, registerLoginTxt, registerPasEdit, registerPassEdit, registerPhoneEdit,
          registerTitle, registerTypeTxt);
    }
    // id holds the failed lookup. For example, it is register_title when every view from
    // register_agreement_lay to register_phone_edit was found but the title text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
