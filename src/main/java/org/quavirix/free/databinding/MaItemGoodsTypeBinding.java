/*
 * Binds the goods type item layout to typed fields. inflate builds the tree and passes it to bind,
 * which requires a RelativeLayout root, exposed as rlType, and looks up a title text view and a
 * line view by id, throwing with the name of the first one not found.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaItemGoodsTypeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rlType;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewLine;

    private MaItemGoodsTypeBinding(@NonNull RelativeLayout rootView,
        @NonNull RelativeLayout rlType, @NonNull TextView tvTitle, @NonNull View viewLine) {
        this.rootView = rootView;
        this.rlType = rlType;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaItemGoodsTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaItemGoodsTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable
        ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the root comes back unattached. addView below attaches it and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ma_item_goods_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaItemGoodsTypeBinding bind(@NonNull View rootView) {
        // On leaving the block, id holds the view that was not found.
        int id;
        missingId: {
            // rlType is the root itself. The cast comes before any lookup, so a root of the wrong
            // type throws ClassCastException before any id is assigned.
            RelativeLayout rlType = (RelativeLayout) rootView;

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_line;
            // Typed as plain View, so any view class carrying view_line satisfies the lookup.
            View viewLine = rootView.findViewById(id);
            if (viewLine == null) {
                break missingId;
            }

            return new MaItemGoodsTypeBinding((RelativeLayout) rootView, rlType, tvTitle, viewLine);
        }
        // Every break follows an id assignment, so id here always names the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
