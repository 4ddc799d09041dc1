/*
 * Binds mine_activity_reset_pwd, a LinearLayout root with one RoundTextView and three EditText
 * fields, to final fields. inflate builds the view tree and bind confirms all four ids before
 * calling the private constructor. That means every field of a returned instance is non-null.
 * Reading and comparing the entered values is left to the caller.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.widget.RoundTextView;
import com.lorrefen.mine.R;

public final class MineActivityResetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView btModify;

  @NonNull
  public final EditText etConfirmNew;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etOldPassword;

  /**
   * Only bind calls this. The three EditText parameters can be mixed up without a compile error,
   * so their order must match the call in bind.
   */
  private MineActivityResetPwdBinding(@NonNull LinearLayout rootView, @NonNull RoundTextView btModify,
      @NonNull EditText etConfirmNew, @NonNull EditText etNewPassword, @NonNull EditText etOldPassword) {
    this.rootView = rootView;
    this.btModify = btModify;
    this.etConfirmNew = etConfirmNew;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params at this point. When attachToParent is true the parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.mine_activity_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityResetPwdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing from the layout.
    int id;
    missingId: {
      // Uses the same R.id.bt_modify entry as the reset-phone binding. The two layouts stay
      // independent because each is searched only within its own root.
      id = R.id.bt_modify;
      RoundTextView btModify = rootView.findViewById(id);
      if (btModify == null) {
        break missingId;
      }

      id = R.id.et_confirm_new;
      EditText etConfirmNew = rootView.findViewById(id);
      if (etConfirmNew == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      EditText etNewPassword = rootView.findViewById(id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      // As with every lookup here, a view of another class under this id throws ClassCastException
      // at the assignment, before the null check.
      EditText etOldPassword = rootView.findViewById(id);
      if (etOldPassword == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The order of the arguments follows the fields.
      return new MineActivityResetPwdBinding((LinearLayout) rootView, btModify, etConfirmNew, etNewPassword, etOldPassword);
    }
    // With et_new_password missing, the checks for bt_modify and et_confirm_new pass, id is
    // R.id.et_new_password at the break, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
