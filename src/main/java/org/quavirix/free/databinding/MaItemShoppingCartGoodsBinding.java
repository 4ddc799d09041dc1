/*
 * Binds the ma_item_shopping_cart_goods layout to typed fields: a rounded image, a radio image,
 * two text views, a NumberTextView, and itemCartGoodsLay, which is the RelativeLayout root.
 * inflate builds the hierarchy and passes its root to bind. bind finds the five children by ID in
 * a fixed order and constructs the binding only if every one is present. A missing child ends
 * binding with a NullPointerException naming its ID, so callers never receive a partly filled
 * binding.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import org.quavirix.free.R;
import org.quavirix.free.widget.NumberTextView;

public final class MaItemShoppingCartGoodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView itemCartGoodsImg;

  @NonNull
  public final RelativeLayout itemCartGoodsLay;

  @NonNull
  public final AppCompatImageView itemCartGoodsRadio;

  @NonNull
  public final AppCompatTextView itemGoodsDescTxt;

  @NonNull
  public final AppCompatTextView itemGoodsStyleTxt;

  @NonNull
  public final NumberTextView itemOrderNumberTxt;

  private MaItemShoppingCartGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView itemCartGoodsImg, @NonNull RelativeLayout itemCartGoodsLay,
      @NonNull AppCompatImageView itemCartGoodsRadio, @NonNull AppCompatTextView itemGoodsDescTxt,
      @NonNull AppCompatTextView itemGoodsStyleTxt, @NonNull NumberTextView itemOrderNumberTxt) {
    this.rootView = rootView;
    this.itemCartGoodsImg = itemCartGoodsImg;
    this.itemCartGoodsLay = itemCartGoodsLay;
    this.itemCartGoodsRadio = itemCartGoodsRadio;
    this.itemGoodsDescTxt = itemGoodsDescTxt;
    this.itemGoodsStyleTxt = itemGoodsStyleTxt;
    this.itemOrderNumberTxt = itemOrderNumberTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemShoppingCartGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemShoppingCartGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ma_item_shopping_cart_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemShoppingCartGoodsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the five searches, so after a break it holds the ID that
    // failed; if several are missing, the first in lookup order is reported.
    missingId: {
      id = R.id.item_cart_goods_img;
      RoundedImageView itemCartGoodsImg = rootView.findViewById(id);
      if (itemCartGoodsImg == null) {
        break missingId;
      }

      // itemCartGoodsLay is taken from the root without a search, so it is the same object as
      // getRoot() and can never be the missing view. It also leaves id unchanged, so id still
      // holds item_cart_goods_img at this point.
      RelativeLayout itemCartGoodsLay = (RelativeLayout) rootView;

      id = R.id.item_cart_goods_radio;
      AppCompatImageView itemCartGoodsRadio = rootView.findViewById(id);
      if (itemCartGoodsRadio == null) {
        break missingId;
      }

      id = R.id.item_goods_desc_txt;
      AppCompatTextView itemGoodsDescTxt = rootView.findViewById(id);
      if (itemGoodsDescTxt == null) {
        break missingId;
      }

      id = R.id.item_goods_style_txt;
      AppCompatTextView itemGoodsStyleTxt = rootView.findViewById(id);
      if (itemGoodsStyleTxt == null) {
        break missingId;
      }

      id = R.id.item_order_number_txt;
      // findViewById returns the view under the declared type, so if item_order_number_txt belongs
      // to a view that is not a NumberTextView, the assignment fails with ClassCastException
      // instead of the missing-view error.
      NumberTextView itemOrderNumberTxt = rootView.findViewById(id);
      if (itemOrderNumberTxt == null) {
        break missingId;
      }

      // The root is cast a second time here for the rootView field; both it and itemCartGoodsLay
      // refer to one object.
      return new MaItemShoppingCartGoodsBinding((RelativeLayout) rootView, itemCartGoodsImg,
          itemCartGoodsLay, itemCartGoodsRadio, itemGoodsDescTxt, itemGoodsStyleTxt,
          itemOrderNumberTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
