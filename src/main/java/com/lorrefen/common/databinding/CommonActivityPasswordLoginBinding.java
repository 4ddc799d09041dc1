/*
 * Inflates or wraps common_activity_password_login and resolves its six required views: the
 * agreement row, back image, find-password layout, login text and two edit texts. bind is the
 * single place where the views are looked up, and both inflate overloads end in it. It throws at
 * the first absent view, so every field of a built binding is non-null.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.common.R;
import com.lorrefen.common.ui.user.widget.UserAgreementLay;

/**
 * View binding for the common_activity_password_login layout: the root LinearLayout and the views looked up once in bind.
 */
public final class CommonActivityPasswordLoginBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot; every bound view is searched for from it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A custom view type, so the layout must use UserAgreementLay at pas_agreement_lay, or the
     * assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final UserAgreementLay pasAgreementLay;

    @NonNull
    public final AppCompatImageView pasBackImg;

    @NonNull
    public final LinearLayout pasFindpasLay;

    @NonNull
    public final AppCompatTextView pasLoginTxt;

    @NonNull
    public final AppCompatEditText pasPasswordEdt;

    @NonNull
    public final AppCompatEditText pasPhoneEdt;

    /**
     * Called only by bind, so no field can be null.
     */
    private CommonActivityPasswordLoginBinding(@NonNull LinearLayout rootView, @NonNull UserAgreementLay pasAgreementLay, @NonNull AppCompatImageView pasBackImg, @NonNull LinearLayout pasFindpasLay, @NonNull AppCompatTextView pasLoginTxt, @NonNull AppCompatEditText pasPasswordEdt, @NonNull AppCompatEditText pasPhoneEdt) {
        this.rootView = rootView;
        this.pasAgreementLay = pasAgreementLay;
        this.pasBackImg = pasBackImg;
        this.pasFindpasLay = pasFindpasLay;
        this.pasLoginTxt = pasLoginTxt;
        this.pasPasswordEdt = pasPasswordEdt;
        this.pasPhoneEdt = pasPhoneEdt;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent LayoutParams are made, and nothing is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A given parent only shapes the root's LayoutParams here; attaching happens below, so the
        // inflated root, not the parent, reaches bind.
        View root = inflater.inflate(R.layout.common_activity_password_login, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here, so pass a parent whenever
            // attaching.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonActivityPasswordLoginBinding bind(@NonNull View rootView) {
        // The id of the first missing view is reported.
        int id;
        // id always names the view being looked up, so a break leaves the missing one in it. For
        // example, a layout without pas_login_txt fails with that id after the first three lookups
        // succeed.
        missingId: {
            id = R.id.pas_agreement_lay;
            UserAgreementLay pasAgreementLay = rootView.findViewById(id);
            if (pasAgreementLay == null) {
                break missingId;
            }

            id = R.id.pas_back_img;
            AppCompatImageView pasBackImg = rootView.findViewById(id);
            if (pasBackImg == null) {
                break missingId;
            }

            id = R.id.pas_findpas_lay;
            LinearLayout pasFindpasLay = rootView.findViewById(id);
            if (pasFindpasLay == null) {
                break missingId;
            }

            id = R.id.pas_login_txt;
            AppCompatTextView pasLoginTxt = rootView.findViewById(id);
            if (pasLoginTxt == null) {
                break missingId;
            }

            id = R.id.pas_password_edt;
            AppCompatEditText pasPasswordEdt = rootView.findViewById(id);
            if (pasPasswordEdt == null) {
                break missingId;
            }

            id = R.id.pas_phone_edt;
            AppCompatEditText pasPhoneEdt = rootView.findViewById(id);
            if (pasPhoneEdt == null) {
                break missingId;
            }

            // Wraps rootView as a LinearLayout; a root of any other class makes this throw.
            return new CommonActivityPasswordLoginBinding((LinearLayout) rootView, pasAgreementLay, pasBackImg, pasFindpasLay, pasLoginTxt, pasPasswordEdt, pasPhoneEdt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
