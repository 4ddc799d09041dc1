/*
 * Binds the ma_layout_order layout: a RelativeLayout root with a RoundedImageView and four text
 * views. Both inflate overloads pass the inflated root to bind. bind finds the five views in field
 * order and returns them together only when all exist, otherwise it throws naming the first absent
 * ID. The binding itself holds just these final references.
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

public final class MaLayoutOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView itemOrderDescTxt;

  @NonNull
  public final AppCompatTextView itemOrderGoodsNum;

  @NonNull
  public final RoundedImageView itemOrderImg;

  @NonNull
  public final AppCompatTextView itemOrderMoneyTxt;

  @NonNull
  public final AppCompatTextView itemOrderStyle;

  /**
   * Private, so every instance comes from bind with all five views already checked non-null.
   */
  private MaLayoutOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView itemOrderDescTxt, @NonNull AppCompatTextView itemOrderGoodsNum,
      @NonNull RoundedImageView itemOrderImg, @NonNull AppCompatTextView itemOrderMoneyTxt,
      @NonNull AppCompatTextView itemOrderStyle) {
    this.rootView = rootView;
    this.itemOrderDescTxt = itemOrderDescTxt;
    this.itemOrderGoodsNum = itemOrderGoodsNum;
    this.itemOrderImg = itemOrderImg;
    this.itemOrderMoneyTxt = itemOrderMoneyTxt;
    this.itemOrderStyle = itemOrderStyle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaLayoutOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaLayoutOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets its layout params apply while still
    // returning the layout root, which bind needs to search and cast.
    View root = inflater.inflate(R.layout.ma_layout_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaLayoutOrderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // A break skips the constructor and leaves id at the failing lookup. Take a layout missing
    // item_order_img and item_order_style: item_order_desc_txt and item_order_goods_num are found,
    // the break fires at item_order_img, and item_order_style is never searched for.
    missingId: {
      id = R.id.item_order_desc_txt;
      AppCompatTextView itemOrderDescTxt = rootView.findViewById(id);
      if (itemOrderDescTxt == null) {
        break missingId;
      }

      id = R.id.item_order_goods_num;
      AppCompatTextView itemOrderGoodsNum = rootView.findViewById(id);
      if (itemOrderGoodsNum == null) {
        break missingId;
      }

      id = R.id.item_order_img;
      RoundedImageView itemOrderImg = rootView.findViewById(id);
      if (itemOrderImg == null) {
        break missingId;
      }

      id = R.id.item_order_money_txt;
      AppCompatTextView itemOrderMoneyTxt = rootView.findViewById(id);
      if (itemOrderMoneyTxt == null) {
        break missingId;
      }

      id = R.id.item_order_style;
      AppCompatTextView itemOrderStyle = rootView.findViewById(id);
      if (itemOrderStyle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new MaLayoutOrderBinding((RelativeLayout) rootView, itemOrderDescTxt,
          itemOrderGoodsNum, itemOrderImg, itemOrderMoneyTxt, itemOrderStyle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
