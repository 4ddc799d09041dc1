/*
 * Gives typed, non-null access to the views of the ma_activity_order_detail layout. The two
 * inflate methods create the view tree, attach it to a parent only on request, and hand the root
 * to bind. bind resolves twenty-five child views by id, one after another, and passes them to the
 * private constructor. The resulting binding is the only route from a caller to these views, and
 * every field is fixed once it is built. A missing view stops construction with an exception that
 * names the resource, so a binding never exists with a gap in it.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.base.widget.RoundTextView;
import com.base.widget.emptyview.MulRelativeLayout;

import org.quavirix.free.R;

public final class MaActivityOrderDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as RelativeLayout; it is the same view
   * that bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and is set once from a view that bind has already
   * null-checked, so callers can use them without null checks of their own.
   */
  @NonNull
  public final LinearLayout acLay;

  @NonNull
  public final RelativeLayout adsLay;

  @NonNull
  public final AppCompatTextView copyOrderNumTxt;

  @NonNull
  public final AppCompatTextView deOrderDesc;

  @NonNull
  public final AppCompatTextView deOrderStatus;

  @NonNull
  public final MulRelativeLayout detailMulLay;

  @NonNull
  public final LinearLayout locationLay;

  @NonNull
  public final AppCompatTextView orderAdsConTxt;

  @NonNull
  public final AppCompatTextView orderAdsNameTxt;

  @NonNull
  public final AppCompatTextView orderCancelTxt;

  @NonNull
  public final AppCompatTextView orderCheckTxt;

  @NonNull
  public final AppCompatTextView orderClearTxt;

  @NonNull
  public final AppCompatTextView orderConfirmTxt;

  @NonNull
  public final LinearLayout orderDesLay;

  @NonNull
  public final BaseTitleBar orderDetailBar;

  @NonNull
  public final AppCompatTextView orderFareTxt;

  @NonNull
  public final AppCompatTextView orderNumTxt;

  @NonNull
  public final AppCompatTextView orderPayTypeTxt;

  @NonNull
  public final AppCompatTextView orderReallyPayTxt;

  @NonNull
  public final RecyclerView orderRec;

  @NonNull
  public final AppCompatImageView orderStatusImg;

  @NonNull
  public final RelativeLayout orderStatusLay;

  @NonNull
  public final AppCompatTextView orderTimeTxt;

  @NonNull
  public final AppCompatTextView orderTotalTxt;

  @NonNull
  public final RoundTextView reviseAdsTxt;

  /**
   * Only bind calls this constructor. Its argument order must match the call at the end of bind:
   * most parameters share the AppCompatTextView type, so two swapped arguments would still compile
   * but would wire the wrong views to the fields.
   */
  private MaActivityOrderDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout acLay, @NonNull RelativeLayout adsLay,
      @NonNull AppCompatTextView copyOrderNumTxt, @NonNull AppCompatTextView deOrderDesc,
      @NonNull AppCompatTextView deOrderStatus, @NonNull MulRelativeLayout detailMulLay,
      @NonNull LinearLayout locationLay, @NonNull AppCompatTextView orderAdsConTxt,
      @NonNull AppCompatTextView orderAdsNameTxt, @NonNull AppCompatTextView orderCancelTxt,
      @NonNull AppCompatTextView orderCheckTxt, @NonNull AppCompatTextView orderClearTxt,
      @NonNull AppCompatTextView orderConfirmTxt, @NonNull LinearLayout orderDesLay,
      @NonNull BaseTitleBar orderDetailBar, @NonNull AppCompatTextView orderFareTxt,
      @NonNull AppCompatTextView orderNumTxt, @NonNull AppCompatTextView orderPayTypeTxt,
      @NonNull AppCompatTextView orderReallyPayTxt, @NonNull RecyclerView orderRec,
      @NonNull AppCompatImageView orderStatusImg, @NonNull RelativeLayout orderStatusLay,
      @NonNull AppCompatTextView orderTimeTxt, @NonNull AppCompatTextView orderTotalTxt,
      @NonNull RoundTextView reviseAdsTxt) {
    this.rootView = rootView;
    this.acLay = acLay;
    this.adsLay = adsLay;
    this.copyOrderNumTxt = copyOrderNumTxt;
    this.deOrderDesc = deOrderDesc;
    this.deOrderStatus = deOrderStatus;
    this.detailMulLay = detailMulLay;
    this.locationLay = locationLay;
    this.orderAdsConTxt = orderAdsConTxt;
    this.orderAdsNameTxt = orderAdsNameTxt;
    this.orderCancelTxt = orderCancelTxt;
    this.orderCheckTxt = orderCheckTxt;
    this.orderClearTxt = orderClearTxt;
    this.orderConfirmTxt = orderConfirmTxt;
    this.orderDesLay = orderDesLay;
    this.orderDetailBar = orderDetailBar;
    this.orderFareTxt = orderFareTxt;
    this.orderNumTxt = orderNumTxt;
    this.orderPayTypeTxt = orderPayTypeTxt;
    this.orderReallyPayTxt = orderReallyPayTxt;
    this.orderRec = orderRec;
    this.orderStatusImg = orderStatusImg;
    this.orderStatusLay = orderStatusLay;
    this.orderTimeTxt = orderTimeTxt;
    this.orderTotalTxt = orderTotalTxt;
    this.reviseAdsTxt = reviseAdsTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the top of the tree that holds every field below, which is the view to install as
    // content or add to a container.
    return rootView;
  }

  @NonNull
  public static MaActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the layout is inflated detached and without layout parameters
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The inflated root, not the parent, is
    // always what reaches bind, and attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.ma_activity_order_detail, parent, false);
    if (attachToParent) {
      // A true attachToParent combined with a null parent throws NullPointerException here, before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityOrderDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the identifier that failed.
    missingId: {
      id = R.id.ac_lay;
      LinearLayout acLay = (LinearLayout) rootView.findViewById(id);
      if (acLay == null) {
        break missingId;
      }

      id = R.id.ads_lay;
      RelativeLayout adsLay = (RelativeLayout) rootView.findViewById(id);
      if (adsLay == null) {
        break missingId;
      }

      // Lookup order decides what is reported when several views are missing. If both
      // copy_order_num_txt and de_order_desc are absent, only copy_order_num_txt appears in the
      // message, because the block exits at the first null.
      id = R.id.copy_order_num_txt;
      AppCompatTextView copyOrderNumTxt = (AppCompatTextView) rootView.findViewById(id);
      if (copyOrderNumTxt == null) {
        break missingId;
      }

      id = R.id.de_order_desc;
      AppCompatTextView deOrderDesc = (AppCompatTextView) rootView.findViewById(id);
      if (deOrderDesc == null) {
        break missingId;
      }

      id = R.id.de_order_status;
      AppCompatTextView deOrderStatus = (AppCompatTextView) rootView.findViewById(id);
      if (deOrderStatus == null) {
        break missingId;
      }

      // Each cast checks the found view's class at run time. A view of another type under this id
      // throws ClassCastException before the null check is reached.
      id = R.id.detail_mul_lay;
      MulRelativeLayout detailMulLay = (MulRelativeLayout) rootView.findViewById(id);
      if (detailMulLay == null) {
        break missingId;
      }

      id = R.id.location_lay;
      LinearLayout locationLay = (LinearLayout) rootView.findViewById(id);
      if (locationLay == null) {
        break missingId;
      }

      id = R.id.order_ads_con_txt;
      AppCompatTextView orderAdsConTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderAdsConTxt == null) {
        break missingId;
      }

      id = R.id.order_ads_name_txt;
      AppCompatTextView orderAdsNameTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderAdsNameTxt == null) {
        break missingId;
      }

      id = R.id.order_cancel_txt;
      AppCompatTextView orderCancelTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderCancelTxt == null) {
        break missingId;
      }

      id = R.id.order_check_txt;
      AppCompatTextView orderCheckTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderCheckTxt == null) {
        break missingId;
      }

      id = R.id.order_clear_txt;
      AppCompatTextView orderClearTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderClearTxt == null) {
        break missingId;
      }

      id = R.id.order_confirm_txt;
      AppCompatTextView orderConfirmTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderConfirmTxt == null) {
        break missingId;
      }

      id = R.id.order_des_lay;
      LinearLayout orderDesLay = (LinearLayout) rootView.findViewById(id);
      if (orderDesLay == null) {
        break missingId;
      }

      // findViewById searches the whole subtree under rootView, so these views may sit at any
      // depth. If an id appears more than once, the first match found is the one used.
      id = R.id.order_detail_bar;
      BaseTitleBar orderDetailBar = (BaseTitleBar) rootView.findViewById(id);
      if (orderDetailBar == null) {
        break missingId;
      }

      id = R.id.order_fare_txt;
      AppCompatTextView orderFareTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderFareTxt == null) {
        break missingId;
      }

      id = R.id.order_num_txt;
      AppCompatTextView orderNumTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderNumTxt == null) {
        break missingId;
      }

      id = R.id.order_pay_type_txt;
      AppCompatTextView orderPayTypeTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderPayTypeTxt == null) {
        break missingId;
      }

      id = R.id.order_really_pay_txt;
      AppCompatTextView orderReallyPayTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderReallyPayTxt == null) {
        break missingId;
      }

      id = R.id.order_rec;
      RecyclerView orderRec = (RecyclerView) rootView.findViewById(id);
      if (orderRec == null) {
        break missingId;
      }

      // The lookup uses R.id.order_status__img as named, and the view it finds is stored in
      // orderStatusImg.
      id = R.id.order_status__img;
      AppCompatImageView orderStatusImg = (AppCompatImageView) rootView.findViewById(id);
      if (orderStatusImg == null) {
        break missingId;
      }

      id = R.id.order_status_lay;
      RelativeLayout orderStatusLay = (RelativeLayout) rootView.findViewById(id);
      if (orderStatusLay == null) {
        break missingId;
      }

      id = R.id.order_time_txt;
      AppCompatTextView orderTimeTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderTimeTxt == null) {
        break missingId;
      }

      id = R.id.order_total_txt;
      AppCompatTextView orderTotalTxt = (AppCompatTextView) rootView.findViewById(id);
      if (orderTotalTxt == null) {
        break missingId;
      }

      // This is the last of the twenty-five lookups. Passing this check means every field for the
      // constructor is non-null.
      id = R.id.revise_ads_txt;
      RoundTextView reviseAdsTxt = (RoundTextView) rootView.findViewById(id);
      if (reviseAdsTxt == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a layout whose root has another type fails
      // with ClassCastException even when all twenty-five children are found.
      return new MaActivityOrderDetailBinding((RelativeLayout) rootView, acLay, adsLay,
          copyOrderNumTxt, deOrderDesc, deOrderStatus, detailMulLay, locationLay, orderAdsConTxt,
          orderAdsNameTxt, orderCancelTxt, orderCheckTxt, orderClearTxt, orderConfirmTxt,
          orderDesLay, orderDetailBar, orderFareTxt, orderNumTxt, orderPayTypeTxt,
          orderReallyPayTxt, orderRec, orderStatusImg, orderStatusLay, orderTimeTxt, orderTotalTxt,
          reviseAdsTxt);
    }
    // Only reached after a break. getResourceName turns id into its full resource name, so the
    // message ends with, for example, id/ads_lay rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a partial binding, keeps the rule that no caller ever
    // holds a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
