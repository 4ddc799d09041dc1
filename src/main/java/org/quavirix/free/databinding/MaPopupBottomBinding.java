/*
 * Binds the bottom pop-up layout, which has a RelativeLayout root holding image views, text views,
 * a NumberTextView, two RecyclerViews, two divider views and nested layouts. The inflate overloads
 * build the layout from its resource and pass the root to bind, and bind can also wrap a view
 * inflated elsewhere. bind fetches the seventeen child views in a fixed order. It throws with the
 * resource name of the first one it cannot find, so an instance exists only once every child is
 * present. The root is used twice, as the private root and as popupBottomLay, so both fields refer
 * to the same view.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;
import org.quavirix.free.widget.NumberTextView;

public final class MaPopupBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView goodsNumIm;

  @NonNull
  public final RecyclerView poopupBottomRecyclerView;

  @NonNull
  public final AppCompatTextView popBuyTxt;

  @NonNull
  public final AppCompatTextView popCartTxt;

  @NonNull
  public final RelativeLayout popupBottomBoxLay;

  @NonNull
  public final AppCompatTextView popupBottomBoxTxt;

  /**
   * Not looked up: bind fills this with the root view, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout popupBottomLay;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View popupBottomLine;

  @NonNull
  public final View popupBottomLine2;

  @NonNull
  public final NumberTextView popupBottomNumTxt;

  @NonNull
  public final AppCompatTextView popupBottomNumberTxt;

  @NonNull
  public final AppCompatTextView popupBottomStockTxt;

  @NonNull
  public final AppCompatTextView popupBottomUnitTxt;

  @NonNull
  public final AppCompatImageView popupGoodsImg;

  @NonNull
  public final TextView popupGoodsTxt;

  @NonNull
  public final LinearLayout popupMulLay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments follow the order of bind's lookups, and bind passes each one only after its null
   * check.
   */
  private MaPopupBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView goodsNumIm, @NonNull RecyclerView poopupBottomRecyclerView,
      @NonNull AppCompatTextView popBuyTxt, @NonNull AppCompatTextView popCartTxt,
      @NonNull RelativeLayout popupBottomBoxLay, @NonNull AppCompatTextView popupBottomBoxTxt,
      @NonNull RelativeLayout popupBottomLay, @NonNull View popupBottomLine,
      @NonNull View popupBottomLine2, @NonNull NumberTextView popupBottomNumTxt,
      @NonNull AppCompatTextView popupBottomNumberTxt,
      @NonNull AppCompatTextView popupBottomStockTxt,
      @NonNull AppCompatTextView popupBottomUnitTxt, @NonNull AppCompatImageView popupGoodsImg,
      @NonNull TextView popupGoodsTxt, @NonNull LinearLayout popupMulLay,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.goodsNumIm = goodsNumIm;
    this.poopupBottomRecyclerView = poopupBottomRecyclerView;
    this.popBuyTxt = popBuyTxt;
    this.popCartTxt = popCartTxt;
    this.popupBottomBoxLay = popupBottomBoxLay;
    this.popupBottomBoxTxt = popupBottomBoxTxt;
    this.popupBottomLay = popupBottomLay;
    this.popupBottomLine = popupBottomLine;
    this.popupBottomLine2 = popupBottomLine2;
    this.popupBottomNumTxt = popupBottomNumTxt;
    this.popupBottomNumberTxt = popupBottomNumberTxt;
    this.popupBottomStockTxt = popupBottomStockTxt;
    this.popupBottomUnitTxt = popupBottomUnitTxt;
    this.popupGoodsImg = popupGoodsImg;
    this.popupGoodsTxt = popupGoodsTxt;
    this.popupMulLay = popupMulLay;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaPopupBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaPopupBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params for the root;
    // the attach step that follows dereferences parent, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ma_popup_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaPopupBottomBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each null lookup breaks out of this block to the throw at its end, carrying the ID that
    // failed in id; only a full set reaches the return.
    missingId: {
      id = R.id.goods_num_im;
      AppCompatImageView goodsNumIm = rootView.findViewById(id);
      if (goodsNumIm == null) {
        break missingId;
      }

      id = R.id.poopup_bottom_recyclerView;
      // The result type is inferred from the assignment, so a view with this ID that is not a
      // RecyclerView makes the assignment throw ClassCastException instead of breaking out.
      RecyclerView poopupBottomRecyclerView = rootView.findViewById(id);
      if (poopupBottomRecyclerView == null) {
        break missingId;
      }

      id = R.id.pop_buy_txt;
      AppCompatTextView popBuyTxt = rootView.findViewById(id);
      if (popBuyTxt == null) {
        break missingId;
      }

      id = R.id.pop_cart_txt;
      AppCompatTextView popCartTxt = rootView.findViewById(id);
      if (popCartTxt == null) {
        break missingId;
      }

      id = R.id.popup_bottom_box_lay;
      RelativeLayout popupBottomBoxLay = rootView.findViewById(id);
      if (popupBottomBoxLay == null) {
        break missingId;
      }

      id = R.id.popup_bottom_box_txt;
      AppCompatTextView popupBottomBoxTxt = rootView.findViewById(id);
      if (popupBottomBoxTxt == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so there is no null check and id still names
      // popup_bottom_box_txt until the next lookup reassigns it.
      RelativeLayout popupBottomLay = (RelativeLayout) rootView;

      id = R.id.popup_bottom_line;
      View popupBottomLine = rootView.findViewById(id);
      if (popupBottomLine == null) {
        break missingId;
      }

      id = R.id.popup_bottom_line2;
      View popupBottomLine2 = rootView.findViewById(id);
      if (popupBottomLine2 == null) {
        break missingId;
      }

      id = R.id.popup_bottom_num_txt;
      // The view with this ID must be a NumberTextView, or the assignment throws
      // ClassCastException.
      NumberTextView popupBottomNumTxt = rootView.findViewById(id);
      if (popupBottomNumTxt == null) {
        break missingId;
      }

      id = R.id.popup_bottom_number_txt;
      AppCompatTextView popupBottomNumberTxt = rootView.findViewById(id);
      if (popupBottomNumberTxt == null) {
        break missingId;
      }

      id = R.id.popup_bottom_stock_txt;
      AppCompatTextView popupBottomStockTxt = rootView.findViewById(id);
      if (popupBottomStockTxt == null) {
        break missingId;
      }

      id = R.id.popup_bottom_unit_txt;
      AppCompatTextView popupBottomUnitTxt = rootView.findViewById(id);
      if (popupBottomUnitTxt == null) {
        break missingId;
      }

      id = R.id.popup_goods_img;
      AppCompatImageView popupGoodsImg = rootView.findViewById(id);
      if (popupGoodsImg == null) {
        break missingId;
      }

      id = R.id.popup_goods_txt;
      // A plain TextView type is enough here, so any TextView subclass with this ID is accepted.
      TextView popupGoodsTxt = rootView.findViewById(id);
      if (popupGoodsTxt == null) {
        break missingId;
      }

      id = R.id.popup_mul_lay;
      LinearLayout popupMulLay = rootView.findViewById(id);
      if (popupMulLay == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A second RecyclerView under a separate ID from poopup_bottom_recyclerView; both must be
      // present for the bind to succeed.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout again here, after the same cast for popupBottomLay
      // above.
      return new MaPopupBottomBinding((RelativeLayout) rootView, goodsNumIm,
          poopupBottomRecyclerView, popBuyTxt, popCartTxt, popupBottomBoxLay, popupBottomBoxTxt,
          popupBottomLay, popupBottomLine, popupBottomLine2, popupBottomNumTxt, popupBottomNumberTxt,
          popupBottomStockTxt, popupBottomUnitTxt, popupGoodsImg, popupGoodsTxt, popupMulLay,
          recyclerView, tvTitle);
    }
    // If several views are missing, only the first in lookup order is reported: with
    // popup_goods_img and tv_title both absent, the message names popup_goods_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
