/*
 * Inflates the ma_item_apply_user layout and binds its RelativeLayout root to four
 * AppCompatTextView children. Each inflate overload ends in bind, the only path to the private
 * constructor, so the four public fields are set once and are all non-null.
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

import org.quavirix.free.R;

public final class MaItemApplyUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView itemApplyPhoneTxt;

  @NonNull
  public final AppCompatTextView itemApplyUserTxt;

  @NonNull
  public final AppCompatTextView itemRightEn;

  @NonNull
  public final AppCompatTextView itemWhTxt;

  private MaItemApplyUserBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView itemApplyPhoneTxt, @NonNull AppCompatTextView itemApplyUserTxt,
      @NonNull AppCompatTextView itemRightEn, @NonNull AppCompatTextView itemWhTxt) {
    this.rootView = rootView;
    this.itemApplyPhoneTxt = itemApplyPhoneTxt;
    this.itemApplyUserTxt = itemApplyUserTxt;
    this.itemRightEn = itemRightEn;
    this.itemWhTxt = itemWhTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemApplyUserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemApplyUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built; adding happens below, so
    // attachToParent set to true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.ma_item_apply_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemApplyUserBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The lookups run in the order phone, user, item_right_en, item_wh_txt, and the block is left
    // at the first one that returns null.
    missingId: {
      id = R.id.item_apply_phone_txt;
      AppCompatTextView itemApplyPhoneTxt = rootView.findViewById(id);
      if (itemApplyPhoneTxt == null) {
        break missingId;
      }

      id = R.id.item_apply_user_txt;
      AppCompatTextView itemApplyUserTxt = rootView.findViewById(id);
      if (itemApplyUserTxt == null) {
        break missingId;
      }

      id = R.id.item_right_en;
      AppCompatTextView itemRightEn = rootView.findViewById(id);
      if (itemRightEn == null) {
        break missingId;
      }

      id = R.id.item_wh_txt;
      AppCompatTextView itemWhTxt = rootView.findViewById(id);
      if (itemWhTxt == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast requires a RelativeLayout at the
      // top of the layout.
      return new MaItemApplyUserBinding((RelativeLayout) rootView, itemApplyPhoneTxt,
          itemApplyUserTxt, itemRightEn, itemWhTxt);
    }
    // getResourceName turns the numeric ID into a package:type/entry name, so a missing user text
    // view yields a message ending in id/item_apply_user_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
