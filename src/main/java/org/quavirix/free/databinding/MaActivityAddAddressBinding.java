/*
 * View binding for the ma_activity_add_address layout. It holds a LinearLayout root plus three
 * text views, three edit texts and one image view, each resolved by id. The inflate overloads
 * inflate the layout and hand off to bind, which looks up every view and either builds the binding
 * or throws, naming the first id it could not find.
 */
package org.quavirix.free.databinding;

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

import org.quavirix.free.R;

public final class MaActivityAddAddressBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView adsAreaTxt;

    @NonNull
    public final AppCompatTextView adsCommitTxt;

    @NonNull
    public final AppCompatImageView adsDefaultImg;

    @NonNull
    public final AppCompatEditText adsDetailTxt;

    @NonNull
    public final AppCompatTextView adsLocationTxt;

    @NonNull
    public final AppCompatEditText adsNameTxt;

    @NonNull
    public final AppCompatEditText adsPhoneTxt;

    private MaActivityAddAddressBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView adsAreaTxt, @NonNull AppCompatTextView adsCommitTxt,
            @NonNull AppCompatImageView adsDefaultImg, @NonNull AppCompatEditText adsDetailTxt,
            @NonNull AppCompatTextView adsLocationTxt, @NonNull AppCompatEditText adsNameTxt,
            @NonNull AppCompatEditText adsPhoneTxt) {
        this.rootView = rootView;
        this.adsAreaTxt = adsAreaTxt;
        this.adsCommitTxt = adsCommitTxt;
        this.adsDefaultImg = adsDefaultImg;
        this.adsDetailTxt = adsDetailTxt;
        this.adsLocationTxt = adsLocationTxt;
        this.adsNameTxt = adsNameTxt;
        this.adsPhoneTxt = adsPhoneTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaActivityAddAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and then adds the root by hand, so the root still gets layout
        // params from the parent. Passing attachToParent true with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.ma_activity_add_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaActivityAddAddressBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup, id is set to that view's id, so a break leaves id naming the missing
        // view. Success returns from inside the block, and only a break reaches the throw below.
        missingId: {
            id = R.id.ads_area_txt;
            AppCompatTextView adsAreaTxt = rootView.findViewById(id);
            if (adsAreaTxt == null) {
                break missingId;
            }

            id = R.id.ads_commit_txt;
            AppCompatTextView adsCommitTxt = rootView.findViewById(id);
            if (adsCommitTxt == null) {
                break missingId;
            }

            id = R.id.ads_default_img;
            AppCompatImageView adsDefaultImg = rootView.findViewById(id);
            if (adsDefaultImg == null) {
                break missingId;
            }

            id = R.id.ads_detail_txt;
            AppCompatEditText adsDetailTxt = rootView.findViewById(id);
            if (adsDetailTxt == null) {
                break missingId;
            }

            id = R.id.ads_location_txt;
            AppCompatTextView adsLocationTxt = rootView.findViewById(id);
            if (adsLocationTxt == null) {
                break missingId;
            }

            id = R.id.ads_name_txt;
            AppCompatEditText adsNameTxt = rootView.findViewById(id);
            if (adsNameTxt == null) {
                break missingId;
            }

            id = R.id.ads_phone_txt;
            AppCompatEditText adsPhoneTxt = rootView.findViewById(id);
            if (adsPhoneTxt == null) {
                break missingId;
            }

            // The root view itself must be a LinearLayout, or this cast throws a
            // ClassCastException.
            return new MaActivityAddAddressBinding((LinearLayout) rootView, adsAreaTxt,
                    adsCommitTxt, adsDefaultImg, adsDetailTxt, adsLocationTxt, adsNameTxt,
                    adsPhoneTxt);
        }
        // Turns the last attempted id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
