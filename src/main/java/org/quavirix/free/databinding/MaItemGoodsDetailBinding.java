/*
 * Binds the goods detail layout, a LinearLayout root holding a key text view and a value text
 * view, to typed fields. inflate builds the tree and passes it to bind, which returns a binding
 * only when both children are found by id and throws otherwise.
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

public final class MaItemGoodsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView itemGoodsDetailKeyTxt;

  @NonNull
  public final AppCompatTextView itemGoodsDetailValueTxt;

  private MaItemGoodsDetailBinding(@NonNull LinearLayout rootView,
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
  public static MaItemGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. addView below attaches it, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.ma_item_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemGoodsDetailBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the view that was not found.
    int id;
    // The key view is checked first, so if both are absent the message names
    // item_goods_detail_key_txt.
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

      // The root is cast to LinearLayout only after both lookups succeed; another root type throws
      // ClassCastException here.
      return new MaItemGoodsDetailBinding((LinearLayout) rootView, itemGoodsDetailKeyTxt,
          itemGoodsDetailValueTxt);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
