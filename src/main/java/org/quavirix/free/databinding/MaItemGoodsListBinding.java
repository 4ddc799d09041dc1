/*
 * Binds the goods list item layout to six typed view fields. inflate builds the tree and passes it
 * to bind, which finds five children by id in a fixed order and throws on the first one missing,
 * naming its resource. The root must be a RelativeLayout and also serves as rlType.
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

public final class MaItemGoodsListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView itemCollectTxt;

    @NonNull
    public final RoundedImageView ivItemGoods;

    /**
     * Holds the root view itself, so it shares getRoot's object and is never looked up by id.
     */
    @NonNull
    public final RelativeLayout rlType;

    @NonNull
    public final AppCompatTextView tvHistoricalSales;

    @NonNull
    public final AppCompatTextView tvPrice;

    @NonNull
    public final AppCompatTextView tvTitle;

    private MaItemGoodsListBinding(@NonNull RelativeLayout rootView,
        @NonNull AppCompatTextView itemCollectTxt, @NonNull RoundedImageView ivItemGoods,
        @NonNull RelativeLayout rlType, @NonNull AppCompatTextView tvHistoricalSales,
        @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.itemCollectTxt = itemCollectTxt;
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
    public static MaItemGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaItemGoodsListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. Attaching is done by addView below, which requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ma_item_goods_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaItemGoodsListBinding bind(@NonNull View rootView) {
        // On leaving the block, id holds the view that was not found.
        int id;
        // Lookups run in field order, item_collect_txt first. With several views absent only the
        // earliest is reported, since the first failing check breaks out with id still holding
        // that view's id.
        missingId: {
            id = R.id.item_collect_txt;
            AppCompatTextView itemCollectTxt = rootView.findViewById(id);
            if (itemCollectTxt == null) {
                break missingId;
            }

            id = R.id.iv_item_goods;
            RoundedImageView ivItemGoods = rootView.findViewById(id);
            if (ivItemGoods == null) {
                break missingId;
            }

            // No id check applies to rlType. The cast fails with ClassCastException if the root is
            // not a RelativeLayout, and it runs only after the first two views were found.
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

            // Reached only when every lookup returned non-null, so all fields satisfy their
            // NonNull annotations.
            return new MaItemGoodsListBinding((RelativeLayout) rootView, itemCollectTxt, ivItemGoods,
                rlType, tvHistoricalSales, tvPrice, tvTitle);
        }
        // getResourceName expands the integer id into its full resource name for the message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
