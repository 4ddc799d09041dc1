/*
 * Binds the goods item layout to typed view fields. inflate builds the view tree and passes it to
 * bind, which finds each required child by id and either returns a binding holding them or throws
 * naming the first id not found. The root must be a RelativeLayout.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import org.quavirix.free.R;

public final class MaItemGoodsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RoundedImageView ivItemGoods;

    /**
     * Set in bind to the root view itself, not to a looked-up child, so it is the same object
     * getRoot returns.
     */
    @NonNull
    public final RelativeLayout rlType;

    @NonNull
    public final AppCompatTextView tvHistoricalSales;

    @NonNull
    public final AppCompatTextView tvPrice;

    @NonNull
    public final AppCompatTextView tvTitle;

    private MaItemGoodsBinding(@NonNull RelativeLayout rootView,
        @NonNull RoundedImageView ivItemGoods, @NonNull RelativeLayout rlType,
        @NonNull AppCompatTextView tvHistoricalSales, @NonNull AppCompatTextView tvPrice,
        @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivItemGoods = ivItemGoods;
        this.rlType = rlType;
        this.tvHistoricalSales = tvHistoricalSales;
        this.tvPrice = tvPrice;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaItemGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaItemGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable
        ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here. Attaching is done by addView below, which needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ma_item_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaItemGoodsBinding bind(@NonNull View rootView) {
        // On leaving the block, id holds the view that was not found.
        int id;
        // A break jumps past the block to the error path. For example, if tv_price is absent, id
        // has just been set to R.id.tv_price and the message names it.
        missingId: {
            id = R.id.iv_item_goods;
            RoundedImageView ivItemGoods = rootView.findViewById(id);
            if (ivItemGoods == null) {
                break missingId;
            }

            // Cast without a lookup or null check, so a root of another type throws
            // ClassCastException.
            RelativeLayout rlType = (RelativeLayout) rootView;

            id = R.id.tv_historical_sales;
            AppCompatTextView tvHistoricalSales = rootView.findViewById(id);
            if (tvHistoricalSales == null) {
                break missingId;
            }

            id = R.id.tv_price;
            AppCompatTextView tvPrice = rootView.findViewById(id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new MaItemGoodsBinding((RelativeLayout) rootView, ivItemGoods, rlType,
                tvHistoricalSales, tvPrice, tvTitle);
        }
        // Reached only by a break; turns the integer id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
