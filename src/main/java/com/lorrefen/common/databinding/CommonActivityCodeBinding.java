/*
 * Inflates or wraps common_activity_code and resolves its agreement row, input field and three
 * text views once, exposing them as final fields. Every path goes through bind, which looks the
 * views up in a fixed order and stops at the first one absent. Either all fields are set, or an
 * exception is thrown.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.common.R;
import com.lorrefen.common.ui.user.widget.UserAgreementLay;

/**
 * View binding for the common_activity_code layout: the root LinearLayout and the views looked up once in bind.
 */
public final class CommonActivityCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A custom view type, so the layout must declare UserAgreementLay at code_agreement, or the
     * assignment in bind throws.
     */
    @NonNull
    public final UserAgreementLay codeAgreement;

    @NonNull
    public final AppCompatEditText codeEdt;

    @NonNull
    public final AppCompatTextView codeLoginTxt;

    @NonNull
    public final AppCompatTextView codePhoneTxt;

    @NonNull
    public final AppCompatTextView codeTimeTxt;

    /**
     * Only bind calls this, after every lookup has succeeded.
     */
    private CommonActivityCodeBinding(@NonNull LinearLayout rootView, @NonNull UserAgreementLay codeAgreement, @NonNull AppCompatEditText codeEdt, @NonNull AppCompatTextView codeLoginTxt, @NonNull AppCompatTextView codePhoneTxt, @NonNull AppCompatTextView codeTimeTxt) {
        this.rootView = rootView;
        this.codeAgreement = codeAgreement;
        this.codeEdt = codeEdt;
        this.codeLoginTxt = codeLoginTxt;
        this.codePhoneTxt = codePhoneTxt;
        this.codeTimeTxt = codeTimeTxt;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonActivityCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not turned into LayoutParams, so the
        // caller sets them when adding getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonActivityCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached; when asked, the root is added below and then bound.
        View root = inflater.inflate(R.layout.common_activity_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonActivityCodeBinding bind(@NonNull View rootView) {
        // The id of the first missing view is reported.
        int id;
        // For example, if code_edt is missing, id still holds R.id.code_edt at the break.
        // code_login_txt and the later views are never looked up, and the message names code_edt.
        missingId: {
            id = R.id.code_agreement;
            UserAgreementLay codeAgreement = rootView.findViewById(id);
            if (codeAgreement == null) {
                break missingId;
            }

            id = R.id.code_edt;
            AppCompatEditText codeEdt = rootView.findViewById(id);
            if (codeEdt == null) {
                break missingId;
            }

            id = R.id.code_login_txt;
            AppCompatTextView codeLoginTxt = rootView.findViewById(id);
            if (codeLoginTxt == null) {
                break missingId;
            }

            id = R.id.code_phone_txt;
            AppCompatTextView codePhoneTxt = rootView.findViewById(id);
            if (codePhoneTxt == null) {
                break missingId;
            }

            id = R.id.code_time_txt;
            AppCompatTextView codeTimeTxt = rootView.findViewById(id);
            if (codeTimeTxt == null) {
                break missingId;
            }

            // Casting the root needs a LinearLayout at the top of the layout.
            return new CommonActivityCodeBinding((LinearLayout) rootView, codeAgreement, codeEdt, codeLoginTxt, codePhoneTxt, codeTimeTxt);
        }
        // getResourceName gives the package:id/name form of the id for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
