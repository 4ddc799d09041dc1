/*
 * Binds the views of the ma_activity_goods_detail layout to typed final fields, so callers reach
 * each widget without their own lookups. A caller either inflates the layout through one of the
 * two inflate methods, which end in bind, or calls bind directly on an already inflated root. bind
 * looks up every required view by id in a fixed order and either builds the binding in one
 * constructor call or throws. An instance therefore never exists with one of its views missing.
 * getRoot hands back the top RelativeLayout, for example for setContentView.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.base.widget.emptyview.MulRelativeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;

import org.quavirix.free.R;

/**
 * Holds one reference per required view of the layout. All are final and set only by the private
 * constructor, so the set of bound views cannot change after bind returns.
 */
public final class MaActivityGoodsDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree; kept private and exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView goodsDetailAddCartTxt;

  @NonNull
  public final Banner goodsDetailBanner;

  @NonNull
  public final BaseTitleBar goodsDetailBar;

  @NonNull
  public final AppCompatTextView goodsDetailBuyTxt;

  @NonNull
  public final AppCompatTextView goodsDetailChooseTxt;

  @NonNull
  public final RelativeLayout goodsDetailGoodsChooseLay;

  @NonNull
  public final View goodsDetailLineView;

  @NonNull
  public final MulRelativeLayout goodsDetailMulLay;

  @NonNull
  public final AppCompatTextView goodsDetailNameTxt;

  @NonNull
  public final NestedScrollView goodsDetailNes;

  @NonNull
  public final RecyclerView goodsDetailParameterGridRec;

  @NonNull
  public final RecyclerView goodsDetailParameterListRec;

  @NonNull
  public final AppCompatTextView goodsDetailParameterTxt;

  @NonNull
  public final AppCompatTextView goodsDetailPicturesTxt;

  @NonNull
  public final RoundedImageView goodsDetailRound1Img;

  @NonNull
  public final RoundedImageView goodsDetailRound2Img;

  @NonNull
  public final AppCompatTextView goodsDetailServiceTxt;

  @NonNull
  public final AppCompatTextView goodsDetailShoppingTxt;

  @NonNull
  public final AppCompatTextView goodsDetailSortingTxt;

  @NonNull
  public final WebView goodsDetailWeb;

  /**
   * The only field typed as plain TextView rather than AppCompatTextView. bind casts it to
   * TextView, so any TextView subclass declared with this id fits here.
   */
  @NonNull
  public final TextView shopcartNumTxt;

  /**
   * Private so that bind is the only way to create an instance, which means every argument has
   * already passed its null check.
   */
  private MaActivityGoodsDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView goodsDetailAddCartTxt, @NonNull Banner goodsDetailBanner,
      @NonNull BaseTitleBar goodsDetailBar, @NonNull AppCompatTextView goodsDetailBuyTxt,
      @NonNull AppCompatTextView goodsDetailChooseTxt,
      @NonNull RelativeLayout goodsDetailGoodsChooseLay, @NonNull View goodsDetailLineView,
      @NonNull MulRelativeLayout goodsDetailMulLay, @NonNull AppCompatTextView goodsDetailNameTxt,
      @NonNull NestedScrollView goodsDetailNes,
      @NonNull RecyclerView goodsDetailParameterGridRec,
      @NonNull RecyclerView goodsDetailParameterListRec,
      @NonNull AppCompatTextView goodsDetailParameterTxt,
      @NonNull AppCompatTextView goodsDetailPicturesTxt,
      @NonNull RoundedImageView goodsDetailRound1Img,
      @NonNull RoundedImageView goodsDetailRound2Img,
      @NonNull AppCompatTextView goodsDetailServiceTxt,
      @NonNull AppCompatTextView goodsDetailShoppingTxt,
      @NonNull AppCompatTextView goodsDetailSortingTxt, @NonNull WebView goodsDetailWeb,
      @NonNull TextView shopcartNumTxt) {
    this.rootView = rootView;
    this.goodsDetailAddCartTxt = goodsDetailAddCartTxt;
    this.goodsDetailBanner = goodsDetailBanner;
    this.goodsDetailBar = goodsDetailBar;
    this.goodsDetailBuyTxt = goodsDetailBuyTxt;
    this.goodsDetailChooseTxt = goodsDetailChooseTxt;
    this.goodsDetailGoodsChooseLay = goodsDetailGoodsChooseLay;
    this.goodsDetailLineView = goodsDetailLineView;
    this.goodsDetailMulLay = goodsDetailMulLay;
    this.goodsDetailNameTxt = goodsDetailNameTxt;
    this.goodsDetailNes = goodsDetailNes;
    this.goodsDetailParameterGridRec = goodsDetailParameterGridRec;
    this.goodsDetailParameterListRec = goodsDetailParameterListRec;
    this.goodsDetailParameterTxt = goodsDetailParameterTxt;
    this.goodsDetailPicturesTxt = goodsDetailPicturesTxt;
    this.goodsDetailRound1Img = goodsDetailRound1Img;
    this.goodsDetailRound2Img = goodsDetailRound2Img;
    this.goodsDetailServiceTxt = goodsDetailServiceTxt;
    this.goodsDetailShoppingTxt = goodsDetailShoppingTxt;
    this.goodsDetailSortingTxt = goodsDetailSortingTxt;
    this.goodsDetailWeb = goodsDetailWeb;
    this.shopcartNumTxt = shopcartNumTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a parent and is attached
    // nowhere, so the caller must place it, for example by passing getRoot to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, while parent is still passed so the root's layout
    // params are generated from it. With attach set to false the inflater returns the layout's own
    // root rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.ma_activity_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The ids are checked only after attaching, so when attachToParent is true the view is already
    // inside parent by the time bind runs its lookups.
    return bind(root);
  }

  @NonNull
  public static MaActivityGoodsDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out of it with id still naming the view that was
    // not found, skipping the constructor call. The block ends in a return, so the code after it
    // runs only through a break. Example: if goods_detail_banner is absent, control leaves at the
    // second lookup and that name is reported even if later views are missing too.
    missingId: {
      id = R.id.goods_detail_add_cart_txt;
      // findViewById searches rootView and its descendants. The cast assumes the layout declares
      // this id on an AppCompatTextView or a subclass; any other type fails with
      // ClassCastException instead of the missing-view report below.
      AppCompatTextView goodsDetailAddCartTxt = (AppCompatTextView) rootView.findViewById(id);
      if (goodsDetailAddCartTxt == null) {
        break missingId;
      }

      id = R.id.goods_detail_banner;
      Banner goodsDetailBanner = (Banner) rootView.findViewById(id);
      if (goodsDetailBanner == null) {
        break missingId;
      }

      id = R.id.goods_detail_bar;
      BaseTitleBar goodsDetailBar = (BaseTitleBar) rootView.findViewById(id);
      if (goodsDetailBar == null) {
        break missingId;
      }

      id = R.id.goods_detail_buy_txt;
      AppCompatTextView goodsDetailBuyTxt = (AppCompatTextView) rootView.findViewById(id);
      if (goodsDetailBuyTxt == null) {
        break missingId;
      }

      id = R.id.goods_detail_choose_txt;
      AppCompatTextView goodsDetailChooseTxt = (AppCompatTextView) rootView.findViewById(id);
      if (goodsDetailChooseTxt == null) {
        break missingId;
      }

      id = R.id.goods_detail_goods_choose_lay;
      RelativeLayout goodsDetailGoodsChooseLay = (RelativeLayout) rootView.findViewById(id);
      if (goodsDetailGoodsChooseLay == null) {
        break missingId;
      }

      id = R.id.goods_detail_line_view;
      // The only lookup without a cast, since the field is typed as plain View; any widget kind
      // with this id is accepted.
      View goodsDetailLineView = rootView.findViewById(id);
      if (goodsDetailLineView == null) {
        break missingId;
      }

      id = R.id.goods_detail_mul_lay;
      MulRelativeLayout goodsDetailMulLay = (MulRelativeLayout) rootView.findViewById(id);
      if (goodsDetailMulLay == null) {
        break missingId;
      }

      id = R.id.goods_detail_name_txt;
      AppCompatTextView goodsDetailNameTxt = (AppCompatTextView) rootView.findViewById(id);
      if (goodsDetailNameTxt == null) {
        break missingId;
      }

      id = R.id.goods_detail_nes;
      NestedScrollView goodsDetailNes = (NestedScrollView) rootView.findViewById(id);
      if (goodsDetailNes == null) {
        break missingId;
      }

      id = R.id.goods_detail_parameter_grid_rec;
      RecyclerView goodsDetailParameterGridRec = (RecyclerView) rootView.findViewById(id);
      if (goodsDetailParameterGridRec == null) {
        break missingId;
      }

      id = R.id.goods_detail_parameter_list_rec;
      RecyclerView goodsDetailParameterListRec = (RecyclerView) rootView.findViewById(id);
      if (goodsDetailParameterListRec == null) {
        break missingId;
      }

      id = R.id.goods_detail_parameter_txt;
      AppCompatTextView goodsDetailParameterTxt = (AppCompatTextView) rootView.findViewById(id);
      if (goodsDetailParameterTxt == null) {
        break missingId;
      }

      id = R.id.goods_detail_pictures_txt;
      AppCompatTextView goodsDetailPicturesTxt = (AppCompatTextView) rootView.findViewById(id);
      if (goodsDetailPicturesTxt == null) {
        break missingId;
      }

      id = R.id.goods_detail_round1_img;
      RoundedImageView goodsDetailRound1Img = (RoundedImageView) rootView.findViewById(id);
      if (goodsDetailRound1Img == null) {
        break missingId;
      }

      id = R.id.goods_detail_round2_img;
      RoundedImageView goodsDetailRound2Img = (RoundedImageView) rootView.findViewById(id);
      if (goodsDetailRound2Img == null) {
        break missingId;
      }

      id = R.id.goods_detail_service_txt;
      AppCompatTextView goodsDetailServiceTxt = (AppCompatTextView) rootView.findViewById(id);
      if (goodsDetailServiceTxt == null) {
        break missingId;
      }

      id = R.id.goods_detail_shopping_txt;
      AppCompatTextView goodsDetailShoppingTxt = (AppCompatTextView) rootView.findViewById(id);
      if (goodsDetailShoppingTxt == null) {
        break missingId;
      }

      id = R.id.goods_detail_sorting_txt;
      AppCompatTextView goodsDetailSortingTxt = (AppCompatTextView) rootView.findViewById(id);
      if (goodsDetailSortingTxt == null) {
        break missingId;
      }

      id = R.id.goods_detail_web;
      WebView goodsDetailWeb = (WebView) rootView.findViewById(id);
      if (goodsDetailWeb == null) {
        break missingId;
      }

      // Lookups run in field order and this one comes last. Reordering them changes which name is
      // reported when several views are missing at once.
      id = R.id.shopcart_num_txt;
      TextView shopcartNumTxt = (TextView) rootView.findViewById(id);
      if (shopcartNumTxt == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, after all twenty-one child lookups have
      // succeeded. A layout whose top element is another type therefore fails with
      // ClassCastException only once every id was found.
      return new MaActivityGoodsDetailBinding((RelativeLayout) rootView, goodsDetailAddCartTxt,
          goodsDetailBanner, goodsDetailBar, goodsDetailBuyTxt, goodsDetailChooseTxt,
          goodsDetailGoodsChooseLay, goodsDetailLineView, goodsDetailMulLay, goodsDetailNameTxt,
          goodsDetailNes, goodsDetailParameterGridRec, goodsDetailParameterListRec,
          goodsDetailParameterTxt, goodsDetailPicturesTxt, goodsDetailRound1Img,
          goodsDetailRound2Img, goodsDetailServiceTxt, goodsDetailShoppingTxt,
          goodsDetailSortingTxt, goodsDetailWeb, shopcartNumTxt);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // message. It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view; its message is the fixed prefix followed by
    // the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
