/*
 * Binds the views of the ma_activity_goods_sub layout to typed final fields. Creation follows one
 * path: inflate, optionally attach to a parent, then bind. bind finds each required view by id in
 * a fixed order and either builds the instance or throws, naming the first missing id. Holding a
 * binding therefore means every listed view exists under the root.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.base.widget.RoundTextView;
import com.base.widget.emptyview.MulRelativeLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import org.quavirix.free.R;

/**
 * Each field's type is exactly the cast used in bind. Changing a widget's type in the layout needs
 * the field, the constructor parameter and the cast changed together.
 */
public final class MaActivityGoodsSubBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView coverIm;

  @NonNull
  public final RelativeLayout detailFraLay;

  @NonNull
  public final AppCompatTextView detailStatusTxt;

  @NonNull
  public final RelativeLayout emptyLay;

  /**
   * Bound from the id img_, which ends in an underscore that the field name drops; searching the
   * layout for img alone will not find this view.
   */
  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final RoundedImageView orderSubmitBackgroundImg;

  @NonNull
  public final BaseTitleBar orderSubmitBar;

  @NonNull
  public final AppCompatTextView subAddAdsTxt;

  @NonNull
  public final RelativeLayout subAdsExistLay;

  @NonNull
  public final AppCompatTextView subAdsTxt;

  @NonNull
  public final FrameLayout subBottomLay;

  @NonNull
  public final RoundTextView subCommit;

  @NonNull
  public final AppCompatTextView subContent;

  @NonNull
  public final RelativeLayout subLay;

  @NonNull
  public final AppCompatImageView subLocImg;

  @NonNull
  public final MulRelativeLayout subMulLay;

  @NonNull
  public final AppCompatTextView subNameTxt;

  @NonNull
  public final AppCompatTextView subNum;

  @NonNull
  public final AppCompatTextView subPhoneTxt;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView subTxt;

  /**
   * Parameters come in the same order as the fields and as the lookups in bind. Many share the
   * type AppCompatTextView, so swapping two of them would still compile and bind the wrong views.
   */
  private MaActivityGoodsSubBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView coverIm, @NonNull RelativeLayout detailFraLay,
      @NonNull AppCompatTextView detailStatusTxt, @NonNull RelativeLayout emptyLay,
      @NonNull AppCompatImageView img, @NonNull RoundedImageView orderSubmitBackgroundImg,
      @NonNull BaseTitleBar orderSubmitBar, @NonNull AppCompatTextView subAddAdsTxt,
      @NonNull RelativeLayout subAdsExistLay, @NonNull AppCompatTextView subAdsTxt,
      @NonNull FrameLayout subBottomLay, @NonNull RoundTextView subCommit,
      @NonNull AppCompatTextView subContent, @NonNull RelativeLayout subLay,
      @NonNull AppCompatImageView subLocImg, @NonNull MulRelativeLayout subMulLay,
      @NonNull AppCompatTextView subNameTxt, @NonNull AppCompatTextView subNum,
      @NonNull AppCompatTextView subPhoneTxt, @NonNull AppCompatTextView subTitle,
      @NonNull AppCompatTextView subTxt) {
    this.rootView = rootView;
    this.coverIm = coverIm;
    this.detailFraLay = detailFraLay;
    this.detailStatusTxt = detailStatusTxt;
    this.emptyLay = emptyLay;
    this.img = img;
    this.orderSubmitBackgroundImg = orderSubmitBackgroundImg;
    this.orderSubmitBar = orderSubmitBar;
    this.subAddAdsTxt = subAddAdsTxt;
    this.subAdsExistLay = subAdsExistLay;
    this.subAdsTxt = subAdsTxt;
    this.subBottomLay = subBottomLay;
    this.subCommit = subCommit;
    this.subContent = subContent;
    this.subLay = subLay;
    this.subLocImg = subLocImg;
    this.subMulLay = subMulLay;
    this.subNameTxt = subNameTxt;
    this.subNum = subNum;
    this.subPhoneTxt = subPhoneTxt;
    this.subTitle = subTitle;
    this.subTxt = subTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityGoodsSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent-derived layout params and stays detached
    // until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityGoodsSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout's own root rather than parent.
    // Attaching by hand below keeps that root as the value handed to bind.
    View root = inflater.inflate(R.layout.ma_activity_goods_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityGoodsSubBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any null lookup jumps past the return to the error path, with id set to the missing view's
    // id. Example: a layout lacking sub_commit passes the first eleven lookups, then breaks with
    // id equal to R.id.sub_commit, even if sub_title is also absent.
    missingId: {
      id = R.id.cover_im;
      AppCompatImageView coverIm = (AppCompatImageView) rootView.findViewById(id);
      if (coverIm == null) {
        break missingId;
      }

      id = R.id.detail_fra_lay;
      RelativeLayout detailFraLay = (RelativeLayout) rootView.findViewById(id);
      if (detailFraLay == null) {
        break missingId;
      }

      id = R.id.detail_status_txt;
      AppCompatTextView detailStatusTxt = (AppCompatTextView) rootView.findViewById(id);
      if (detailStatusTxt == null) {
        break missingId;
      }

      id = R.id.empty_lay;
      RelativeLayout emptyLay = (RelativeLayout) rootView.findViewById(id);
      if (emptyLay == null) {
        break missingId;
      }

      id = R.id.img_;
      AppCompatImageView img = (AppCompatImageView) rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.order_submit_background_img;
      RoundedImageView orderSubmitBackgroundImg = (RoundedImageView) rootView.findViewById(id);
      if (orderSubmitBackgroundImg == null) {
        break missingId;
      }

      id = R.id.order_submit_bar;
      BaseTitleBar orderSubmitBar = (BaseTitleBar) rootView.findViewById(id);
      if (orderSubmitBar == null) {
        break missingId;
      }

      id = R.id.sub_add_ads_txt;
      AppCompatTextView subAddAdsTxt = (AppCompatTextView) rootView.findViewById(id);
      if (subAddAdsTxt == null) {
        break missingId;
      }

      id = R.id.sub_ads_exist_lay;
      RelativeLayout subAdsExistLay = (RelativeLayout) rootView.findViewById(id);
      if (subAdsExistLay == null) {
        break missingId;
      }

      id = R.id.sub_ads_txt;
      AppCompatTextView subAdsTxt = (AppCompatTextView) rootView.findViewById(id);
      if (subAdsTxt == null) {
        break missingId;
      }

      id = R.id.sub_bottom_lay;
      FrameLayout subBottomLay = (FrameLayout) rootView.findViewById(id);
      if (subBottomLay == null) {
        break missingId;
      }

      id = R.id.sub_commit;
      // The cast requires the layout to declare RoundTextView, or a subclass of it, for
      // sub_commit; a plain TextView there would throw ClassCastException.
      RoundTextView subCommit = (RoundTextView) rootView.findViewById(id);
      if (subCommit == null) {
        break missingId;
      }

      id = R.id.sub_content;
      AppCompatTextView subContent = (AppCompatTextView) rootView.findViewById(id);
      if (subContent == null) {
        break missingId;
      }

      id = R.id.sub_lay;
      RelativeLayout subLay = (RelativeLayout) rootView.findViewById(id);
      if (subLay == null) {
        break missingId;
      }

      id = R.id.sub_loc_img;
      AppCompatImageView subLocImg = (AppCompatImageView) rootView.findViewById(id);
      if (subLocImg == null) {
        break missingId;
      }

      id = R.id.sub_mul_lay;
      MulRelativeLayout subMulLay = (MulRelativeLayout) rootView.findViewById(id);
      if (subMulLay == null) {
        break missingId;
      }

      id = R.id.sub_name_txt;
      AppCompatTextView subNameTxt = (AppCompatTextView) rootView.findViewById(id);
      if (subNameTxt == null) {
        break missingId;
      }

      id = R.id.sub_num;
      AppCompatTextView subNum = (AppCompatTextView) rootView.findViewById(id);
      if (subNum == null) {
        break missingId;
      }

      id = R.id.sub_phone_txt;
      AppCompatTextView subPhoneTxt = (AppCompatTextView) rootView.findViewById(id);
      if (subPhoneTxt == null) {
        break missingId;
      }

      id = R.id.sub_title;
      AppCompatTextView subTitle = (AppCompatTextView) rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.sub_txt;
      AppCompatTextView subTxt = (AppCompatTextView) rootView.findViewById(id);
      if (subTxt == null) {
        break missingId;
      }

      // The root cast to RelativeLayout happens only after all twenty-one child lookups succeed,
      // so a wrong root type is detected last.
      return new MaActivityGoodsSubBinding((RelativeLayout) rootView, coverIm, detailFraLay,
          detailStatusTxt, emptyLay, img, orderSubmitBackgroundImg, orderSubmitBar, subAddAdsTxt,
          subAdsExistLay, subAdsTxt, subBottomLay, subCommit, subContent, subLay, subLocImg,
          subMulLay, subNameTxt, subNum, subPhoneTxt, subTitle, subTxt);
    }
    // Converts the id that caused the break into its package-qualified resource name, so the
    // message shows the layout id and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for any missing view, with the resource name appended to a fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
