/*
 * Binds the goods list detail layout, whose LinearLayout root holds a key text view and a value
 * text view, to typed fields. inflate builds the tree from ma_item_goods_list_detail, and bind
 * returns a binding only when both children are found by id, throwing otherwise.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaItemGoodsListDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView itemGoodsDetailKeyTxt;

  @NonNull
  public final AppCompatTextView itemGoodsDetailValueTxt;

  private MaItemGoodsListDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView itemGoodsDetailKeyTxt,
      @NonNull AppCompatTextView itemGoodsDetailValueTxt) {
    this.rootView = rootView;
    this.itemGoodsDetailKeyTxt = itemGoodsDetailKeyTxt;
    this.itemGoodsDetailValueTxt = itemGoodsDetailValueTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemGoodsListDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemGoodsListDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params. Attaching happens in the
    // addView below, which needs parent non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.ma_item_goods_list_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemGoodsListDetailBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the view that was not found.
    int id;
    // If the key view is absent the value view is never looked up, and the message names the key
    // view's id.
    missingId: {
      id = R.id.item_goods_detail_key_txt;
      AppCompatTextView itemGoodsDetailKeyTxt = rootView.findViewById(id);
      if (itemGoodsDetailKeyTxt == null) {
        break missingId;
      }

      id = R.id.item_goods_detail_value_txt;
      AppCompatTextView itemGoodsDetailValueTxt = rootView.findViewById(id);
      if (itemGoodsDetailValueTxt == null) {
        break missingId;
      }

      // The LinearLayout cast is unchecked, so a root of another type throws ClassCastException
      // after both lookups pass.
      return new MaItemGoodsListDetailBinding((LinearLayout) rootView, itemGoodsDetailKeyTxt,
          itemGoodsDetailValueTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
