/*
 * Binds the image item layout to typed fields. inflate builds the tree and passes it to bind,
 * which looks up four children by id (three image views and a nested RelativeLayout) and throws
 * naming the first one not found. No field aliases the root, so getRoot is the only route to it.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import org.quavirix.free.R;

public final class MaItemImgBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView itemDelIm;

    @NonNull
    public final RoundedImageView itemPatIm;

    /**
     * A child looked up by id, distinct from the root even though both are RelativeLayout.
     */
    @NonNull
    public final RelativeLayout itemPlaceLay;

    @NonNull
    public final AppCompatImageView phImg;

    private MaItemImgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemDelIm,
        @NonNull RoundedImageView itemPatIm, @NonNull RelativeLayout itemPlaceLay,
        @NonNull AppCompatImageView phImg) {
        this.rootView = rootView;
        this.itemDelIm = itemDelIm;
        this.itemPatIm = itemPatIm;
        this.itemPlaceLay = itemPlaceLay;
        this.phImg = phImg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaItemImgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaItemImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable
        ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false. addView below attaches the root and needs parent non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.ma_item_img, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaItemImgBinding bind(@NonNull View rootView) {
        // On leaving the block, id holds the view that was not found.
        int id;
        // Checks run in field order, item_del_im first. The first null stops the rest, so with
        // several missing only the earliest is reported.
        missingId: {
            id = R.id.item_del_im;
            ImageView itemDelIm = rootView.findViewById(id);
            if (itemDelIm == null) {
                break missingId;
            }

            id = R.id.item_pat_im;
            RoundedImageView itemPatIm = rootView.findViewById(id);
            if (itemPatIm == null) {
                break missingId;
            }

            id = R.id.item_place_lay;
            // findViewById searches the root and its descendants, so this nested layout is found
            // wherever it sits under the root.
            RelativeLayout itemPlaceLay = rootView.findViewById(id);
            if (itemPlaceLay == null) {
                break missingId;
            }

            id = R.id.ph_img;
            AppCompatImageView phImg = rootView.findViewById(id);
            if (phImg == null) {
                break missingId;
            }

            // The root cast runs last, after all four lookups; a root that is not a RelativeLayout
            // throws ClassCastException here.
            return new MaItemImgBinding((RelativeLayout) rootView, itemDelIm, itemPatIm,
                itemPlaceLay, phImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
