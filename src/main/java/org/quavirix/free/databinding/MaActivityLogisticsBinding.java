/*
 * Holds typed references to the views of the ma_activity_logistics layout, whose root is a
 * RelativeLayout. Callers get an instance from inflate, which inflates the layout and may add it
 * to a parent, or from bind, which takes a root that is already inflated; both inflate variants
 * end in bind. bind looks up all seventeen child views by id and throws as soon as one is absent,
 * so every public field is non-null once an instance exists.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;

import org.quavirix.free.R;

public final class MaActivityLogisticsBinding implements ViewBinding {
  /**
   * The view the layout was inflated into or bound from; it stays private and is reached only
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyListLay;

  @NonNull
  public final RelativeLayout listLay;

  @NonNull
  public final AppCompatImageView logIm;

  @NonNull
  public final AppCompatTextView logisticsAddressTxt;

  @NonNull
  public final BaseTitleBar logisticsBar;

  @NonNull
  public final AppCompatTextView logisticsCompanyText;

  @NonNull
  public final AppCompatTextView logisticsCompanyText2;

  @NonNull
  public final FrameLayout logisticsFrag;

  @NonNull
  public final AppCompatTextView logisticsNumText;

  @NonNull
  public final AppCompatTextView logisticsNumText2;

  @NonNull
  public final AppCompatImageView logisticsPlaceIm;

  @NonNull
  public final RecyclerView logisticsRec;

  @NonNull
  public final RelativeLayout logisticsStatas;

  @NonNull
  public final AppCompatTextView logisticsStatasText;

  @NonNull
  public final AppCompatTextView logisticsStatasText2;

  @NonNull
  public final WebView logisticsWeb;

  @NonNull
  public final NestedScrollView scrollV;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so no field can hold
   * null.
   */
  private MaActivityLogisticsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyListLay, @NonNull RelativeLayout listLay,
      @NonNull AppCompatImageView logIm, @NonNull AppCompatTextView logisticsAddressTxt,
      @NonNull BaseTitleBar logisticsBar, @NonNull AppCompatTextView logisticsCompanyText,
      @NonNull AppCompatTextView logisticsCompanyText2, @NonNull FrameLayout logisticsFrag,
      @NonNull AppCompatTextView logisticsNumText, @NonNull AppCompatTextView logisticsNumText2,
      @NonNull AppCompatImageView logisticsPlaceIm, @NonNull RecyclerView logisticsRec,
      @NonNull RelativeLayout logisticsStatas, @NonNull AppCompatTextView logisticsStatasText,
      @NonNull AppCompatTextView logisticsStatasText2, @NonNull WebView logisticsWeb,
      @NonNull NestedScrollView scrollV) {
    this.rootView = rootView;
    this.emptyListLay = emptyListLay;
    this.listLay = listLay;
    this.logIm = logIm;
    this.logisticsAddressTxt = logisticsAddressTxt;
    this.logisticsBar = logisticsBar;
    this.logisticsCompanyText = logisticsCompanyText;
    this.logisticsCompanyText2 = logisticsCompanyText2;
    this.logisticsFrag = logisticsFrag;
    this.logisticsNumText = logisticsNumText;
    this.logisticsNumText2 = logisticsNumText2;
    this.logisticsPlaceIm = logisticsPlaceIm;
    this.logisticsRec = logisticsRec;
    this.logisticsStatas = logisticsStatas;
    this.logisticsStatasText = logisticsStatasText;
    this.logisticsStatasText2 = logisticsStatasText2;
    this.logisticsWeb = logisticsWeb;
    this.scrollV = scrollV;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers can use the root, for example
   * in setContentView, without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is not attached and gets no layout params from a container; the
   * caller has to add it to the hierarchy.
   */
  @NonNull
  public static MaActivityLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityLogisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would return the parent
    // instead of the layout's root, and bind needs that root; the parent only supplies layout
    // params, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.ma_activity_logistics, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityLogisticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, and a null result breaks out of this labeled
    // block. id is then left at the first view not found, in the order below. For example, if
    // empty_list_lay exists but list_lay does not, the search stops at list_lay and the remaining
    // ids are never looked up.
    missingId: {
      id = R.id.empty_list_lay;
      RelativeLayout emptyListLay = rootView.findViewById(id);
      if (emptyListLay == null) {
        break missingId;
      }

      id = R.id.list_lay;
      RelativeLayout listLay = rootView.findViewById(id);
      if (listLay == null) {
        break missingId;
      }

      id = R.id.log_im;
      AppCompatImageView logIm = rootView.findViewById(id);
      if (logIm == null) {
        break missingId;
      }

      id = R.id.logistics_address_txt;
      AppCompatTextView logisticsAddressTxt = rootView.findViewById(id);
      if (logisticsAddressTxt == null) {
        break missingId;
      }

      id = R.id.logistics_bar;
      BaseTitleBar logisticsBar = rootView.findViewById(id);
      if (logisticsBar == null) {
        break missingId;
      }

      id = R.id.logistics_company_text;
      AppCompatTextView logisticsCompanyText = rootView.findViewById(id);
      if (logisticsCompanyText == null) {
        break missingId;
      }

      id = R.id.logistics_company_text2;
      AppCompatTextView logisticsCompanyText2 = rootView.findViewById(id);
      if (logisticsCompanyText2 == null) {
        break missingId;
      }

      id = R.id.logistics_frag;
      FrameLayout logisticsFrag = rootView.findViewById(id);
      if (logisticsFrag == null) {
        break missingId;
      }

      id = R.id.logistics_num_text;
      AppCompatTextView logisticsNumText = rootView.findViewById(id);
      if (logisticsNumText == null) {
        break missingId;
      }

      id = R.id.logistics_num_text2;
      AppCompatTextView logisticsNumText2 = rootView.findViewById(id);
      if (logisticsNumText2 == null) {
        break missingId;
      }

      id = R.id.logistics_place_im;
      AppCompatImageView logisticsPlaceIm = rootView.findViewById(id);
      if (logisticsPlaceIm == null) {
        break missingId;
      }

      id = R.id.logistics_rec;
      RecyclerView logisticsRec = rootView.findViewById(id);
      if (logisticsRec == null) {
        break missingId;
      }

      id = R.id.logistics_statas;
      RelativeLayout logisticsStatas = rootView.findViewById(id);
      if (logisticsStatas == null) {
        break missingId;
      }

      id = R.id.logistics_statas_text;
      AppCompatTextView logisticsStatasText = rootView.findViewById(id);
      if (logisticsStatasText == null) {
        break missingId;
      }

      id = R.id.logistics_statas_text2;
      AppCompatTextView logisticsStatasText2 = rootView.findViewById(id);
      if (logisticsStatasText2 == null) {
        break missingId;
      }

      id = R.id.logistics_web;
      WebView logisticsWeb = rootView.findViewById(id);
      if (logisticsWeb == null) {
        break missingId;
      }

      id = R.id.scroll_v;
      NestedScrollView scrollV = rootView.findViewById(id);
      if (scrollV == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root type
      // throws ClassCastException here rather than the missing-view error.
      return new MaActivityLogisticsBinding((RelativeLayout) rootView, emptyListLay, listLay, logIm,
          logisticsAddressTxt, logisticsBar, logisticsCompanyText, logisticsCompanyText2,
          logisticsFrag, logisticsNumText, logisticsNumText2, logisticsPlaceIm, logisticsRec,
          logisticsStatas, logisticsStatasText, logisticsStatasText2, logisticsWeb, scrollV);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, and it throws Resources.NotFoundException if the resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
