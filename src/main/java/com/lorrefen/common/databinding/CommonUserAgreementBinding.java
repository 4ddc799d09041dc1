/*
 * Inflates the common_user_agreement layout, or wraps a root that is already inflated, and exposes
 * its app-name text, check box, privacy text and protocol text as typed fields. Both inflate
 * overloads end in bind, which looks up each child by id and builds the holder only when every
 * lookup succeeds. The root must be a LinearLayout, and it is held both as the root and as
 * agreementLay.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.common.R;

public final class CommonUserAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView agreementAppnameTxt;

  @NonNull
  public final AppCompatCheckBox agreementCheckBox;

  @NonNull
  public final LinearLayout agreementLay;

  @NonNull
  public final AppCompatTextView agreementPrivacyTxt;

  @NonNull
  public final AppCompatTextView agreementProtocolTxt;

  private CommonUserAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView agreementAppnameTxt,
      @NonNull AppCompatCheckBox agreementCheckBox, @NonNull LinearLayout agreementLay,
      @NonNull AppCompatTextView agreementPrivacyTxt,
      @NonNull AppCompatTextView agreementProtocolTxt) {
    this.rootView = rootView;
    this.agreementAppnameTxt = agreementAppnameTxt;
    this.agreementCheckBox = agreementCheckBox;
    // agreementLay is the same object as rootView, because bind passes the cast root for both.
    this.agreementLay = agreementLay;
    this.agreementPrivacyTxt = agreementPrivacyTxt;
    this.agreementProtocolTxt = agreementProtocolTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns this layout's root rather than the parent, and
    // bind needs that root; the parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.common_user_agreement, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonUserAgreementBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.agreement_appname_txt;
      AppCompatTextView agreementAppnameTxt = rootView.findViewById(id);
      if (agreementAppnameTxt == null) {
        break missingId;
      }

      id = R.id.agreement_check_box;
      AppCompatCheckBox agreementCheckBox = rootView.findViewById(id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      // The root itself is cast here instead of being looked up. A root that is not a LinearLayout
      // throws ClassCastException before the privacy and protocol lookups run.
      LinearLayout agreementLay = (LinearLayout) rootView;

      id = R.id.agreement_privacy_txt;
      AppCompatTextView agreementPrivacyTxt = rootView.findViewById(id);
      if (agreementPrivacyTxt == null) {
        break missingId;
      }

      id = R.id.agreement_protocol_txt;
      AppCompatTextView agreementProtocolTxt = rootView.findViewById(id);
      if (agreementProtocolTxt == null) {
        break missingId;
      }

      return new CommonUserAgreementBinding((LinearLayout) rootView, agreementAppnameTxt,
          agreementCheckBox, agreementLay, agreementPrivacyTxt, agreementProtocolTxt);
    }
    // id still holds the lookup that failed, and getResourceName turns it into the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
