/*
 * Wraps the common_activity_register layout, whose root is a FrameLayout, in typed references to
 * its five EditText fields, check box, button and five text views. inflate creates the tree and
 * passes it to bind, and bind can also take a tree inflated elsewhere. bind finds all twelve views
 * in a fixed order and builds the binding through the private constructor. If any view is missing,
 * bind throws, so callers can use every field without null checks.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.common.R;

public final class CommonActivityRegisterBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; the twelve views below are all found inside it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final EditText checkCode;

  @NonNull
  public final AppCompatCheckBox codeCheckBox;

  @NonNull
  public final EditText confirmPwd;

  @NonNull
  public final Button getCode;

  /**
   * Declared as a plain TextView, so whatever view carries go_login_img is read through that type
   * alone.
   */
  @NonNull
  public final TextView goLoginImg;

  @NonNull
  public final EditText nickname;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText phone;

  @NonNull
  public final AppCompatTextView privacyProtocolTxt;

  @NonNull
  public final AppCompatTextView register;

  @NonNull
  public final AppCompatTextView userProtocolTxt;

  /**
   * Private, so a binding is built only by bind once every view has been found.
   */
  private CommonActivityRegisterBinding(@NonNull FrameLayout rootView, @NonNull EditText account,
      @NonNull EditText checkCode, @NonNull AppCompatCheckBox codeCheckBox,
      @NonNull EditText confirmPwd, @NonNull Button getCode, @NonNull TextView goLoginImg,
      @NonNull EditText nickname, @NonNull EditText password, @NonNull EditText phone,
      @NonNull AppCompatTextView privacyProtocolTxt, @NonNull AppCompatTextView register,
      @NonNull AppCompatTextView userProtocolTxt) {
    this.rootView = rootView;
    this.account = account;
    this.checkCode = checkCode;
    this.codeCheckBox = codeCheckBox;
    this.confirmPwd = confirmPwd;
    this.getCode = getCode;
    this.goLoginImg = goLoginImg;
    this.nickname = nickname;
    this.password = password;
    this.phone = phone;
    this.privacyProtocolTxt = privacyProtocolTxt;
    this.register = register;
    this.userProtocolTxt = userProtocolTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below while parent still supplies layout params; with
    // attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.common_activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityRegisterBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each lookup sets id first, so a break leaves id on the first view that is missing; if
    // account and check_code exist but code_check_box does not, the message names code_check_box.
    missingId: {
      id = R.id.account;
      // findViewById casts to the declared type, so a view with this ID but an incompatible class
      // throws ClassCastException instead of the missing-view exception.
      EditText account = rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = R.id.check_code;
      EditText checkCode = rootView.findViewById(id);
      if (checkCode == null) {
        break missingId;
      }

      id = R.id.code_check_box;
      AppCompatCheckBox codeCheckBox = rootView.findViewById(id);
      if (codeCheckBox == null) {
        break missingId;
      }

      id = R.id.confirm_pwd;
      EditText confirmPwd = rootView.findViewById(id);
      if (confirmPwd == null) {
        break missingId;
      }

      id = R.id.get_code;
      Button getCode = rootView.findViewById(id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.go_login_img;
      TextView goLoginImg = rootView.findViewById(id);
      if (goLoginImg == null) {
        break missingId;
      }

      id = R.id.nickname;
      EditText nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.privacy_protocol_txt;
      AppCompatTextView privacyProtocolTxt = rootView.findViewById(id);
      if (privacyProtocolTxt == null) {
        break missingId;
      }

      id = R.id.register;
      AppCompatTextView register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.user_protocol_txt;
      AppCompatTextView userProtocolTxt = rootView.findViewById(id);
      if (userProtocolTxt == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new CommonActivityRegisterBinding((FrameLayout) rootView, account, checkCode,
          codeCheckBox, confirmPwd, getCode, goLoginImg, nickname, password, phone,
          privacyProtocolTxt, register, userProtocolTxt);
    }
    // The ID is turned into its package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
