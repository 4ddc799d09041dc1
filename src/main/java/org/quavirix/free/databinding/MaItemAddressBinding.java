/*
 * Inflates the ma_item_address layout and binds its RelativeLayout root to one image view, four
 * text views and a nested RelativeLayout. The two inflate overloads lead to bind, which looks up
 * the six children in a fixed order. bind alone calls the private constructor, so every public
 * field is non-null once an instance exists. The root is kept private and exposed through getRoot.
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

import org.quavirix.free.R;

public final class MaItemAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView itemAddressDefaultImg;

  @NonNull
  public final AppCompatTextView itemAdsDelete;

  @NonNull
  public final AppCompatTextView itemAdsDetailTxt;

  @NonNull
  public final AppCompatTextView itemAdsEditT;

  @NonNull
  public final AppCompatTextView itemAdsNameTxt;

  @NonNull
  public final RelativeLayout itemDefaultLay;

  private MaItemAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView itemAddressDefaultImg,
      @NonNull AppCompatTextView itemAdsDelete, @NonNull AppCompatTextView itemAdsDetailTxt,
      @NonNull AppCompatTextView itemAdsEditT, @NonNull AppCompatTextView itemAdsNameTxt,
      @NonNull RelativeLayout itemDefaultLay) {
    this.rootView = rootView;
    this.itemAddressDefaultImg = itemAddressDefaultImg;
    this.itemAdsDelete = itemAdsDelete;
    this.itemAdsDetailTxt = itemAdsDetailTxt;
    this.itemAdsEditT = itemAdsEditT;
    this.itemAdsNameTxt = itemAdsNameTxt;
    this.itemDefaultLay = itemDefaultLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent only supplies layout params, and the addView
    // below runs only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ma_item_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemAddressBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labeled block lets any of the six null checks skip construction and fall through to the
    // error path, with id set to the ID that failed.
    missingId: {
      id = R.id.item_address_default_img;
      AppCompatImageView itemAddressDefaultImg = rootView.findViewById(id);
      if (itemAddressDefaultImg == null) {
        break missingId;
      }

      id = R.id.item_ads_delete;
      AppCompatTextView itemAdsDelete = rootView.findViewById(id);
      if (itemAdsDelete == null) {
        break missingId;
      }

      id = R.id.item_ads_detail_txt;
      AppCompatTextView itemAdsDetailTxt = rootView.findViewById(id);
      if (itemAdsDetailTxt == null) {
        break missingId;
      }

      id = R.id.item_ads_edit_t;
      AppCompatTextView itemAdsEditT = rootView.findViewById(id);
      if (itemAdsEditT == null) {
        break missingId;
      }

      id = R.id.item_ads_name_txt;
      AppCompatTextView itemAdsNameTxt = rootView.findViewById(id);
      if (itemAdsNameTxt == null) {
        break missingId;
      }

      id = R.id.item_default_lay;
      RelativeLayout itemDefaultLay = rootView.findViewById(id);
      if (itemDefaultLay == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a RelativeLayout; a different root type throws
      // ClassCastException instead of the missing-view error.
      return new MaItemAddressBinding((RelativeLayout) rootView, itemAddressDefaultImg,
          itemAdsDelete, itemAdsDetailTxt, itemAdsEditT, itemAdsNameTxt, itemDefaultLay);
    }
    // Only the first absent view is reported: if both the delete and edit text views are missing,
    // the lookup order makes the message name item_ads_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
