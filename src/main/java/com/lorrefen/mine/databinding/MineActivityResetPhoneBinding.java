/*
 * Wraps mine_activity_reset_phone, a LinearLayout root holding a RoundTextView, an
 * AppCompatTextView and three EditText fields, behind public final fields. A caller gets an
 * instance from inflate or bind. bind checks five ids in field order and throws on the first one
 * missing, so a returned binding always has every view. Nothing here reads or validates what the
 * user types. The binding only gives access to the input views.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.RoundTextView;
import com.lorrefen.mine.R;

public final class MineActivityResetPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView btModify;

  @NonNull
  public final AppCompatTextView btSms;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhone;

  /**
   * Private and reached only from bind. The three EditText parameters share a type, so their order
   * must match the call in bind exactly, or fields would point at the wrong inputs without any
   * compile error.
   */
  private MineActivityResetPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView btModify, @NonNull AppCompatTextView btSms, @NonNull EditText etCode,
      @NonNull EditText etPassword, @NonNull EditText etPhone) {
    this.rootView = rootView;
    this.btModify = btModify;
    this.btSms = btSms;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityResetPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params. The caller adds getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityResetPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView, so a null parent combined with attachToParent
    // true throws a NullPointerException there.
    View root = inflater.inflate(R.layout.mine_activity_reset_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityResetPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing from the layout.
    int id;
    missingId: {
      // R.id.bt_modify is also looked up by the reset-password binding. Ids are shared by name
      // across a module's layouts, so each layout only needs a view declaring that entry.
      id = R.id.bt_modify;
      RoundTextView btModify = rootView.findViewById(id);
      if (btModify == null) {
        break missingId;
      }

      id = R.id.bt_sms;
      AppCompatTextView btSms = rootView.findViewById(id);
      if (btSms == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      // Checked last. A layout missing both et_code and et_phone reports only et_code, because the
      // block breaks at the first failure.
      id = R.id.et_phone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      // Reached only when all five views were found. The root must be a LinearLayout for the cast
      // to succeed.
      return new MineActivityResetPhoneBinding((LinearLayout) rootView, btModify, btSms, etCode, etPassword, etPhone);
    }
    // If bt_sms is absent, id holds R.id.bt_sms here, and getResourceName gives its full name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
