/*
 * Inflates or wraps common_activity_find_pas and finds its two radio buttons, two LinearLayouts
 * and the next-step text view. Both inflate overloads end in bind, which finds each required view
 * in a fixed order and throws at the first absent one. Callers therefore get a complete binding or
 * an exception, never a partial binding.
 */
package com.lorrefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorrefen.common.R;

/**
 * View binding for the common_activity_find_pas layout: the root LinearLayout and the views looked up once in bind.
 */
public final class CommonActivityFindPasBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatRadioButton findpasEmailBtn;

    /**
     * Typed as LinearLayout, so the layout must use that class or a subclass at findpas_email_lay,
     * or the assignment in bind throws.
     */
    @NonNull
    public final LinearLayout findpasEmailLay;

    @NonNull
    public final AppCompatTextView findpasNextTxt;

    @NonNull
    public final AppCompatRadioButton findpasPhoneBtn;

    @NonNull
    public final LinearLayout findpasPhoneLay;

    /**
     * Reached only from bind, once all five lookups have succeeded.
     */
    private CommonActivityFindPasBinding(@NonNull LinearLayout rootView, @NonNull AppCompatRadioButton findpasEmailBtn, @NonNull LinearLayout findpasEmailLay, @NonNull AppCompatTextView findpasNextTxt, @NonNull AppCompatRadioButton findpasPhoneBtn, @NonNull LinearLayout findpasPhoneLay) {
        this.rootView = rootView;
        this.findpasEmailBtn = findpasEmailBtn;
        this.findpasEmailLay = findpasEmailLay;
        this.findpasNextTxt = findpasNextTxt;
        this.findpasPhoneBtn = findpasPhoneBtn;
        this.findpasPhoneLay = findpasPhoneLay;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonActivityFindPasBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the result is detached and the caller decides where
        // to add getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonActivityFindPasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false even when attaching, because adding the root by hand below means bind receives the
        // root, not the parent.
        View root = inflater.inflate(R.layout.common_activity_find_pas, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonActivityFindPasBinding bind(@NonNull View rootView) {
        // The id of the first missing view is reported.
        int id;
        // Lookups run in the order email button, email layout, next text, phone button, phone
        // layout. If two views are missing, only the first in this order is reported.
        missingId: {
            id = R.id.findpas_email_btn;
            AppCompatRadioButton findpasEmailBtn = rootView.findViewById(id);
            if (findpasEmailBtn == null) {
                break missingId;
            }

            id = R.id.findpas_email_lay;
            LinearLayout findpasEmailLay = rootView.findViewById(id);
            if (findpasEmailLay == null) {
                break missingId;
            }

            id = R.id.findpas_next_txt;
            AppCompatTextView findpasNextTxt = rootView.findViewById(id);
            if (findpasNextTxt == null) {
                break missingId;
            }

            id = R.id.findpas_phone_btn;
            AppCompatRadioButton findpasPhoneBtn = rootView.findViewById(id);
            if (findpasPhoneBtn == null) {
                break missingId;
            }

            id = R.id.findpas_phone_lay;
            LinearLayout findpasPhoneLay = rootView.findViewById(id);
            if (findpasPhoneLay == null) {
                break missingId;
            }

            // rootView must itself be a LinearLayout for this cast to succeed.
            return new CommonActivityFindPasBinding((LinearLayout) rootView, findpasEmailBtn, findpasEmailLay, findpasNextTxt, findpasPhoneBtn, findpasPhoneLay);
        }
        // Turns the int id into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
