/*
 * Binds the fifteen views of the ma_activity_free layout to final fields under a RelativeLayout
 * root: a FrameLayout, a MulRelativeLayout, image and text views, a SlidingTabLayout with a
 * ViewPager, two RelativeLayouts and a plain View. Both inflate overloads inflate the layout and
 * pass its root to bind, the only caller of the private constructor. bind checks all fifteen ids
 * in one fixed order and throws NullPointerException naming the first id missing, so every field
 * of a returned binding is non-null. Each typed lookup also requires the view under that id to be
 * of the field's type.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.base.widget.emptyview.MulRelativeLayout;
import com.base.widget.tablayout.SlidingTabLayout;

import org.quavirix.free.R;

public final class MaActivityFreeBinding implements ViewBinding {
  /**
   * getRoot returns this view as a RelativeLayout, the type the cast in bind requires of the
   * layout root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout freeLay;

  @NonNull
  public final MulRelativeLayout freeLayMul;

  @NonNull
  public final ImageView freeOrderImg;

  @NonNull
  public final ImageView freeServiceImg;

  @NonNull
  public final ImageView freeShopcartImg;

  @NonNull
  public final TextView freeShopcartTxt;

  @NonNull
  public final SlidingTabLayout freeTab;

  @NonNull
  public final ViewPager freeVp;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Typed as plain View, so any widget with id status_view satisfies the lookup.
   */
  @NonNull
  public final View statusView;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private; the sixteen arguments are positional, and bind passes them in this same order, so a
   * change to one list must be matched in the other.
   */
  private MaActivityFreeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout freeLay,
      @NonNull MulRelativeLayout freeLayMul, @NonNull ImageView freeOrderImg,
      @NonNull ImageView freeServiceImg, @NonNull ImageView freeShopcartImg,
      @NonNull TextView freeShopcartTxt, @NonNull SlidingTabLayout freeTab,
      @NonNull ViewPager freeVp, @NonNull ImageView ivMessage, @NonNull ImageView ivReturn,
      @NonNull ImageView ivSearch, @NonNull RelativeLayout rlSearch,
      @NonNull RelativeLayout rlTitle, @NonNull View statusView,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.freeLay = freeLay;
    this.freeLayMul = freeLayMul;
    this.freeOrderImg = freeOrderImg;
    this.freeServiceImg = freeServiceImg;
    this.freeShopcartImg = freeShopcartImg;
    this.freeShopcartTxt = freeShopcartTxt;
    this.freeTab = freeTab;
    this.freeVp = freeVp;
    this.ivMessage = ivMessage;
    this.ivReturn = ivReturn;
    this.ivSearch = ivSearch;
    this.rlSearch = rlSearch;
    this.rlTitle = rlTitle;
    this.statusView = statusView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent only supplies layout params; when attachToParent is
    // true, addView attaches it and a null parent then throws.
    View root = inflater.inflate(R.layout.ma_activity_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityFreeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The fifteen lookups run in this order; if free_tab and tv_title are both absent, free_tab is
    // reported because it comes earlier, and the views after the first failure are not looked up
    // at all.
    missingId: {
      id = R.id.free_lay;
      FrameLayout freeLay = rootView.findViewById(id);
      if (freeLay == null) {
        break missingId;
      }

      id = R.id.free_lay_mul;
      MulRelativeLayout freeLayMul = rootView.findViewById(id);
      if (freeLayMul == null) {
        break missingId;
      }

      id = R.id.free_order_img;
      // findViewById is generic over the assigned type, so a view with this id that is not an
      // ImageView throws ClassCastException here rather than being skipped.
      ImageView freeOrderImg = rootView.findViewById(id);
      if (freeOrderImg == null) {
        break missingId;
      }

      id = R.id.free_service_img;
      ImageView freeServiceImg = rootView.findViewById(id);
      if (freeServiceImg == null) {
        break missingId;
      }

      id = R.id.free_shopcart_img;
      ImageView freeShopcartImg = rootView.findViewById(id);
      if (freeShopcartImg == null) {
        break missingId;
      }

      id = R.id.free_shopcart_txt;
      TextView freeShopcartTxt = rootView.findViewById(id);
      if (freeShopcartTxt == null) {
        break missingId;
      }

      id = R.id.free_tab;
      SlidingTabLayout freeTab = rootView.findViewById(id);
      if (freeTab == null) {
        break missingId;
      }

      id = R.id.free_vp;
      ViewPager freeVp = rootView.findViewById(id);
      if (freeVp == null) {
        break missingId;
      }

      id = R.id.iv_message;
      ImageView ivMessage = rootView.findViewById(id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.iv_return;
      ImageView ivReturn = rootView.findViewById(id);
      if (ivReturn == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = rootView.findViewById(id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.status_view;
      // No type check narrows this lookup; only absence of status_view can fail it.
      View statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a RelativeLayout.
      return new MaActivityFreeBinding((RelativeLayout) rootView, freeLay, freeLayMul, freeOrderImg,
          freeServiceImg, freeShopcartImg, freeShopcartTxt, freeTab, freeVp, ivMessage, ivReturn,
          ivSearch, rlSearch, rlTitle, statusView, tvTitle);
    }
    // id holds the value set just before the failed lookup; with only iv_search absent, the
    // message ends with package:id/iv_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
