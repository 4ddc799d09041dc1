/*
 * View binding for the ma_activity_apply_check layout. It holds a LinearLayout root with one image
 * view and one text view. inflate hands the inflated root to bind, which resolves both children by
 * id and throws, naming the first missing one, if either is absent.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaActivityApplyCheckBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView checkedImg;

    @NonNull
    public final AppCompatTextView reApplyTxt;

    private MaActivityApplyCheckBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView checkedImg, @NonNull AppCompatTextView reApplyTxt) {
        this.rootView = rootView;
        this.checkedImg = checkedImg;
        this.reApplyTxt = reApplyTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaActivityApplyCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaActivityApplyCheckBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself. The root is added to the parent afterwards only when
        // requested, and then the parent must not be null.
        View root = inflater.inflate(R.layout.ma_activity_apply_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaActivityApplyCheckBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so the error path after the block reports whichever
        // view was missing.
        missingId: {
            id = R.id.checked_img;
            AppCompatImageView checkedImg = rootView.findViewById(id);
            if (checkedImg == null) {
                break missingId;
            }

            id = R.id.re_apply_txt;
            AppCompatTextView reApplyTxt = rootView.findViewById(id);
            if (reApplyTxt == null) {
                break missingId;
            }

            // Built only when both lookups succeed. The root must be a LinearLayout for the cast.
            return new MaActivityApplyCheckBinding((LinearLayout) rootView, checkedImg, reApplyTxt);
        }
        // Reachable only by a break out of the labeled block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
