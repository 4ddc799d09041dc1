/*
 * Binds the hot search item layout to typed fields. inflate builds the tree and passes it to bind,
 * which takes the RelativeLayout root as rlHotSearch and looks up a serial text view and a text
 * view by id, throwing with the name of the first one not found.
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

public final class MaItemHotSearchBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Set in bind to the root itself, so it is the same object getRoot returns; no separate child
     * carries this field.
     */
    @NonNull
    public final RelativeLayout rlHotSearch;

    @NonNull
    public final TextView tvItemSerial;

    @NonNull
    public final TextView tvItemText;

    private MaItemHotSearchBinding(@NonNull RelativeLayout rootView,
        @NonNull RelativeLayout rlHotSearch, @NonNull TextView tvItemSerial,
        @NonNull TextView tvItemText) {
        this.rootView = rootView;
        this.rlHotSearch = rlHotSearch;
        this.tvItemSerial = tvItemSerial;
        this.tvItemText = tvItemText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaItemHotSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaItemHotSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable
        ViewGroup parent, boolean attachToParent) {
        // The parent only informs the root's layout params. addView below attaches it and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ma_item_hot_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaItemHotSearchBinding bind(@NonNull View rootView) {
        // On leaving the block, id holds the view that was not found.
        int id;
        missingId: {
            // Cast before any lookup and without a null check, so a root of another type throws
            // ClassCastException.
            RelativeLayout rlHotSearch = (RelativeLayout) rootView;

            id = R.id.tv_item_serial;
            TextView tvItemSerial = rootView.findViewById(id);
            if (tvItemSerial == null) {
                break missingId;
            }

            id = R.id.tv_item_text;
            TextView tvItemText = rootView.findViewById(id);
            if (tvItemText == null) {
                break missingId;
            }

            // The root and rlHotSearch passed here are the same object.
            return new MaItemHotSearchBinding((RelativeLayout) rootView, rlHotSearch, tvItemSerial,
                tvItemText);
        }
        // getResourceName gives the full resource name of that id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
