/*
 * View binding for the ma_activity_apply_commitment layout. It holds a LinearLayout root, a text
 * view, a BaseTitleBar and a WebView. inflate passes the inflated root to bind, which looks up the
 * children in declared order and builds the binding only when all are present. Otherwise it throws
 * a NullPointerException carrying the resource name of the first missing id.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;

import org.quavirix.free.R;

public final class MaActivityApplyCommitmentBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView commitmentTxt;

    @NonNull
    public final BaseTitleBar limitContentBar;

    @NonNull
    public final WebView limitContentWeb;

    private MaActivityApplyCommitmentBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView commitmentTxt, @NonNull BaseTitleBar limitContentBar,
            @NonNull WebView limitContentWeb) {
        this.rootView = rootView;
        this.commitmentTxt = commitmentTxt;
        this.limitContentBar = limitContentBar;
        this.limitContentWeb = limitContentWeb;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaActivityApplyCommitmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form that inflates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaActivityApplyCommitmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so that layout params still come from the parent. Adding
        // it is a separate step, and attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.ma_activity_apply_commitment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaActivityApplyCommitmentBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check skips the return and lands on the throw, with id holding the
        // failed lookup's id.
        missingId: {
            id = R.id.commitment_txt;
            AppCompatTextView commitmentTxt = rootView.findViewById(id);
            if (commitmentTxt == null) {
                break missingId;
            }

            id = R.id.limit_content_bar;
            BaseTitleBar limitContentBar = rootView.findViewById(id);
            if (limitContentBar == null) {
                break missingId;
            }

            id = R.id.limit_content_web;
            WebView limitContentWeb = rootView.findViewById(id);
            if (limitContentWeb == null) {
                break missingId;
            }

            // All three children were found. The root must be a LinearLayout, or the cast throws.
            return new MaActivityApplyCommitmentBinding((LinearLayout) rootView, commitmentTxt,
                    limitContentBar, limitContentWeb);
        }
        // The resource name makes the error say which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
