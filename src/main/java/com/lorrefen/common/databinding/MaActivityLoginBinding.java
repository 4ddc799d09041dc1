/*
 * Inflates the ma_activity_login layout, or wraps a given root, and exposes its edit text, a
 * RoundTextView, an inner RelativeLayout and four text views as typed fields. Both inflate
 * overloads end in bind, which resolves seven children by id in a fixed order and throws on the
 * first one missing. The root must be a RelativeLayout, and it is held apart from the looked-up
 * loginLay.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.RoundTextView;
import com.lorrefen.common.R;

public final class MaActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText loginEdt;

  @NonNull
  public final RoundTextView loginGetcodeTxt;

  @NonNull
  public final TextView loginHelloTxt;

  @NonNull
  public final RelativeLayout loginLay;

  @NonNull
  public final AppCompatTextView loginPasswordTxt;

  @NonNull
  public final AppCompatTextView loginRegisterTxt;

  @NonNull
  public final AppCompatTextView loginTypeTxt;

  private MaActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText loginEdt, @NonNull RoundTextView loginGetcodeTxt,
      @NonNull TextView loginHelloTxt, @NonNull RelativeLayout loginLay,
      @NonNull AppCompatTextView loginPasswordTxt, @NonNull AppCompatTextView loginRegisterTxt,
      @NonNull AppCompatTextView loginTypeTxt) {
    this.rootView = rootView;
    this.loginEdt = loginEdt;
    this.loginGetcodeTxt = loginGetcodeTxt;
    this.loginHelloTxt = loginHelloTxt;
    this.loginLay = loginLay;
    this.loginPasswordTxt = loginPasswordTxt;
    this.loginRegisterTxt = loginRegisterTxt;
    this.loginTypeTxt = loginTypeTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns this layout's root, not the parent, and bind needs
    // that root.
    View root = inflater.inflate(R.layout.ma_activity_login, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Seven lookups follow. id is overwritten before each one so that, on a break, it names the
      // view that was not found.
      id = R.id.login_edt;
      AppCompatEditText loginEdt = rootView.findViewById(id);
      if (loginEdt == null) {
        break missingId;
      }

      id = R.id.login_getcode_txt;
      RoundTextView loginGetcodeTxt = rootView.findViewById(id);
      if (loginGetcodeTxt == null) {
        break missingId;
      }

      id = R.id.login_hello_txt;
      TextView loginHelloTxt = rootView.findViewById(id);
      if (loginHelloTxt == null) {
        break missingId;
      }

      id = R.id.login_lay;
      // loginLay comes from an id lookup rather than from the root cast, so it is whichever view
      // under the root carries login_lay.
      RelativeLayout loginLay = rootView.findViewById(id);
      if (loginLay == null) {
        break missingId;
      }

      id = R.id.login_password_txt;
      AppCompatTextView loginPasswordTxt = rootView.findViewById(id);
      if (loginPasswordTxt == null) {
        break missingId;
      }

      id = R.id.login_register_txt;
      AppCompatTextView loginRegisterTxt = rootView.findViewById(id);
      if (loginRegisterTxt == null) {
        break missingId;
      }

      id = R.id.login_type_txt;
      AppCompatTextView loginTypeTxt = rootView.findViewById(id);
      if (loginTypeTxt == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another type fails with ClassCastException after
      // all seven lookups succeed.
      return new MaActivityLoginBinding((RelativeLayout) rootView, loginEdt, loginGetcodeTxt,
          loginHelloTxt, loginLay, loginPasswordTxt, loginRegisterTxt, loginTypeTxt);
    }
    // getResourceName yields the package:type/entry form, for example ending in id/login_type_txt
    // when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
