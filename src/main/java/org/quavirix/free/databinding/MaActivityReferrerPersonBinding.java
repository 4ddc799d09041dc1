/*
 * Wraps the layout ma_activity_referrer_person in an object holding its root and four child views
 * found by id. Either inflate overload builds the view tree and hands the root to bind, which
 * looks up each view in a fixed order and throws on the first one it can't find. bind can also be
 * called on a root the caller already has. The object only keeps references, so each inflate call
 * yields a new tree and a new binding.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaActivityReferrerPersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView referrerPersonBtn;

  @NonNull
  public final AppCompatEditText referrerPersonNameEdit;

  @NonNull
  public final LinearLayout referrerPersonNameLay;

  @NonNull
  public final AppCompatEditText referrerPersonTelEdit;

  private MaActivityReferrerPersonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView referrerPersonBtn,
      @NonNull AppCompatEditText referrerPersonNameEdit,
      @NonNull LinearLayout referrerPersonNameLay,
      @NonNull AppCompatEditText referrerPersonTelEdit) {
    this.rootView = rootView;
    this.referrerPersonBtn = referrerPersonBtn;
    this.referrerPersonNameEdit = referrerPersonNameEdit;
    this.referrerPersonNameLay = referrerPersonNameLay;
    this.referrerPersonTelEdit = referrerPersonTelEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityReferrerPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to derive the root's layout params from, and
    // the root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityReferrerPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent for layout params while leaving
    // attachment to the check below; if attachToParent is true, parent must not be null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.ma_activity_referrer_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityReferrerPersonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.referrer_person_btn;
      AppCompatTextView referrerPersonBtn = rootView.findViewById(id);
      if (referrerPersonBtn == null) {
        break missingId;
      }

      id = R.id.referrer_person_name_edit;
      AppCompatEditText referrerPersonNameEdit = rootView.findViewById(id);
      if (referrerPersonNameEdit == null) {
        break missingId;
      }

      id = R.id.referrer_person_name_lay;
      LinearLayout referrerPersonNameLay = rootView.findViewById(id);
      if (referrerPersonNameLay == null) {
        break missingId;
      }

      id = R.id.referrer_person_tel_edit;
      AppCompatEditText referrerPersonTelEdit = rootView.findViewById(id);
      if (referrerPersonTelEdit == null) {
        break missingId;
      }

      // The cast requires the layout's top view itself to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new MaActivityReferrerPersonBinding((LinearLayout) rootView, referrerPersonBtn,
          referrerPersonNameEdit, referrerPersonNameLay, referrerPersonTelEdit);
    }
    // id still holds the last id tried, so if only the name edit is absent the message ends in
    // id/referrer_person_name_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
