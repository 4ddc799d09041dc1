/*
 * Binds the ma_activity_order_submit layout to sixteen typed, final fields. inflate creates the
 * view tree and, only when asked, adds it to a parent. It then calls bind, which looks each
 * required view up by id in a fixed order and builds the binding through the private constructor.
 * The first missing id stops the process with a NullPointerException carrying that id's resource
 * name, so every binding handed out has all of its fields set.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xin.marquee.text.view.MarqueeTextView;

import org.quavirix.free.R;

public final class MaActivityOrderSubmitBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; it holds the view passed to bind, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These public fields are final and are filled only from views that bind has confirmed to be
   * non-null.
   */
  @NonNull
  public final AppCompatTextView addAdsTxt;

  @NonNull
  public final RelativeLayout adsExistLay;

  @NonNull
  public final AppCompatTextView orderFeedbackTxt;

  @NonNull
  public final RoundedImageView orderSubmitBackgroundImg;

  @NonNull
  public final BaseTitleBar orderSubmitBar;

  @NonNull
  public final LinearLayout orderSubmitBottomLay;

  @NonNull
  public final RecyclerView orderSubmitImgRec;

  @NonNull
  public final RelativeLayout orderSubmitLay;

  @NonNull
  public final AppCompatImageView orderSubmitLocImg;

  @NonNull
  public final RecyclerView orderSubmitRec;

  @NonNull
  public final AppCompatEditText orderSubmitRemarkEdittxt;

  @NonNull
  public final MarqueeTextView orderSubmitTipsTxt;

  @NonNull
  public final AppCompatTextView orderSubmitUserNameTxt;

  @NonNull
  public final AppCompatTextView orderSubmitUserPhoneTxt;

  @NonNull
  public final AppCompatTextView shippingAdsTxt;

  @NonNull
  public final LinearLayout submitDesLay;

  /**
   * Only bind calls this constructor. Many parameters share a type, such as the two RecyclerViews
   * orderSubmitImgRec and orderSubmitRec, so swapped arguments would compile and bind the wrong
   * views.
   */
  private MaActivityOrderSubmitBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView addAdsTxt, @NonNull RelativeLayout adsExistLay,
      @NonNull AppCompatTextView orderFeedbackTxt,
      @NonNull RoundedImageView orderSubmitBackgroundImg, @NonNull BaseTitleBar orderSubmitBar,
      @NonNull LinearLayout orderSubmitBottomLay, @NonNull RecyclerView orderSubmitImgRec,
      @NonNull RelativeLayout orderSubmitLay, @NonNull AppCompatImageView orderSubmitLocImg,
      @NonNull RecyclerView orderSubmitRec,
      @NonNull AppCompatEditText orderSubmitRemarkEdittxt,
      @NonNull MarqueeTextView orderSubmitTipsTxt,
      @NonNull AppCompatTextView orderSubmitUserNameTxt,
      @NonNull AppCompatTextView orderSubmitUserPhoneTxt,
      @NonNull AppCompatTextView shippingAdsTxt, @NonNull LinearLayout submitDesLay) {
    this.rootView = rootView;
    this.addAdsTxt = addAdsTxt;
    this.adsExistLay = adsExistLay;
    this.orderFeedbackTxt = orderFeedbackTxt;
    this.orderSubmitBackgroundImg = orderSubmitBackgroundImg;
    this.orderSubmitBar = orderSubmitBar;
    this.orderSubmitBottomLay = orderSubmitBottomLay;
    this.orderSubmitImgRec = orderSubmitImgRec;
    this.orderSubmitLay = orderSubmitLay;
    this.orderSubmitLocImg = orderSubmitLocImg;
    this.orderSubmitRec = orderSubmitRec;
    this.orderSubmitRemarkEdittxt = orderSubmitRemarkEdittxt;
    this.orderSubmitTipsTxt = orderSubmitTipsTxt;
    this.orderSubmitUserNameTxt = orderSubmitUserNameTxt;
    this.orderSubmitUserPhoneTxt = orderSubmitUserPhoneTxt;
    this.shippingAdsTxt = shippingAdsTxt;
    this.submitDesLay = submitDesLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityOrderSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the result carries no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityOrderSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflated root as the return value, so bind always sees this
    // layout's root and never the parent.
    View root = inflater.inflate(R.layout.ma_activity_order_submit, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException at this
      // line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityOrderSubmitBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block. id then still holds the identifier that was not
    // found, and the error path below reports it.
    missingId: {
      id = R.id.add_ads_txt;
      AppCompatTextView addAdsTxt = (AppCompatTextView) rootView.findViewById(id);
      if (addAdsTxt == null) {
        break missingId;
      }

      id = R.id.ads_exist_lay;
      RelativeLayout adsExistLay = (RelativeLayout) rootView.findViewById(id);
      if (adsExistLay == null) {
        break missingId;
      }

      id = R.id.order_feedback_txt;
      AppCompatTextView orderFeedbackTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderFeedbackTxt == null) {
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

      id = R.id.order_submit_bottom_lay;
      LinearLayout orderSubmitBottomLay = (LinearLayout) rootView.findViewById(id);
      if (orderSubmitBottomLay == null) {
        break missingId;
      }

      id = R.id.order_submit_img_rec;
      RecyclerView orderSubmitImgRec = (RecyclerView) rootView.findViewById(id);
      if (orderSubmitImgRec == null) {
        break missingId;
      }

      id = R.id.order_submit_lay;
      RelativeLayout orderSubmitLay = (RelativeLayout) rootView.findViewById(id);
      if (orderSubmitLay == null) {
        break missingId;
      }

      id = R.id.order_submit_loc_img;
      AppCompatImageView orderSubmitLocImg = (AppCompatImageView) rootView.findViewById(id);
      if (orderSubmitLocImg == null) {
        break missingId;
      }

      // The lookups run in this fixed order. If order_submit_rec and shipping_ads_txt are both
      // missing, only order_submit_rec is reported, because the block exits at the first null.
      id = R.id.order_submit_rec;
      RecyclerView orderSubmitRec = (RecyclerView) rootView.findViewById(id);
      if (orderSubmitRec == null) {
        break missingId;
      }

      // The cast runs before the null check, so a view of another class under this id throws
      // ClassCastException instead of the missing-view error.
      id = R.id.order_submit_remark_edittxt;
      AppCompatEditText orderSubmitRemarkEdittxt = (AppCompatEditText) rootView.findViewById(id);
      if (orderSubmitRemarkEdittxt == null) {
        break missingId;
      }

      id = R.id.order_submit_tips_txt;
      MarqueeTextView orderSubmitTipsTxt = (MarqueeTextView) rootView.findViewById(id);
      if (orderSubmitTipsTxt == null) {
        break missingId;
      }

      id = R.id.order_submit_user_name_txt;
      AppCompatTextView orderSubmitUserNameTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderSubmitUserNameTxt == null) {
        break missingId;
      }

      id = R.id.order_submit_user_phone_txt;
      AppCompatTextView orderSubmitUserPhoneTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderSubmitUserPhoneTxt == null) {
        break missingId;
      }

      id = R.id.shipping_ads_txt;
      AppCompatTextView shippingAdsTxt = (AppCompatTextView) rootView.findViewById(id);
      if (shippingAdsTxt == null) {
        break missingId;
      }

      // This is the last of the sixteen lookups. Passing it means every constructor argument is
      // non-null.
      id = R.id.submit_des_lay;
      LinearLayout submitDesLay = (LinearLayout) rootView.findViewById(id);
      if (submitDesLay == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; otherwise this cast throws ClassCastException even
      // though all sixteen children were found.
      return new MaActivityOrderSubmitBinding((RelativeLayout) rootView, addAdsTxt, adsExistLay,
          orderFeedbackTxt, orderSubmitBackgroundImg, orderSubmitBar, orderSubmitBottomLay,
          orderSubmitImgRec, orderSubmitLay, orderSubmitLocImg, orderSubmitRec,
          orderSubmitRemarkEdittxt, orderSubmitTipsTxt, orderSubmitUserNameTxt,
          orderSubmitUserPhoneTxt, shippingAdsTxt, submitDesLay);
    }
    // Converts the failed id into its full resource name, so the message ends with, for example,
    // id/add_ads_txt rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
