/*
 * Gives typed access to the seven child views of the ma_item_subscribe layout, including a
 * RoundTextView and the nested RelativeLayout subLay. Inflating goes through bind, which checks
 * the views in field order. It either returns a binding holding all seven or throws naming the
 * first absent one. The binding keeps no other state.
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

import com.base.widget.RoundTextView;

import org.quavirix.free.R;

public final class MaItemSubscribeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView itemCoverIm;

  @NonNull
  public final RoundTextView itemSubCommit;

  @NonNull
  public final AppCompatTextView itemSubContent;

  @NonNull
  public final AppCompatTextView itemSubNum;

  @NonNull
  public final AppCompatImageView itemSubSelected;

  @NonNull
  public final AppCompatTextView itemSubTitle;

  @NonNull
  public final RelativeLayout subLay;

  private MaItemSubscribeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView itemCoverIm, @NonNull RoundTextView itemSubCommit,
      @NonNull AppCompatTextView itemSubContent, @NonNull AppCompatTextView itemSubNum,
      @NonNull AppCompatImageView itemSubSelected, @NonNull AppCompatTextView itemSubTitle,
      @NonNull RelativeLayout subLay) {
    this.rootView = rootView;
    this.itemCoverIm = itemCoverIm;
    this.itemSubCommit = itemSubCommit;
    this.itemSubContent = itemSubContent;
    this.itemSubNum = itemSubNum;
    this.itemSubSelected = itemSubSelected;
    this.itemSubTitle = itemSubTitle;
    this.subLay = subLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ma_item_subscribe, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemSubscribeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Lookups run in a fixed order, so the order decides which ID is reported when several are
    // absent. With both item_sub_num and sub_lay missing, the break fires at item_sub_num and the
    // message names only that one. findViewById searches the whole subtree under rootView, so the
    // views need not be direct children.
    missingId: {
      id = R.id.item_cover_im;
      AppCompatImageView itemCoverIm = rootView.findViewById(id);
      if (itemCoverIm == null) {
        break missingId;
      }

      id = R.id.item_sub_commit;
      RoundTextView itemSubCommit = rootView.findViewById(id);
      if (itemSubCommit == null) {
        break missingId;
      }

      id = R.id.item_sub_content;
      AppCompatTextView itemSubContent = rootView.findViewById(id);
      if (itemSubContent == null) {
        break missingId;
      }

      id = R.id.item_sub_num;
      AppCompatTextView itemSubNum = rootView.findViewById(id);
      if (itemSubNum == null) {
        break missingId;
      }

      id = R.id.item_sub_selected;
      AppCompatImageView itemSubSelected = rootView.findViewById(id);
      if (itemSubSelected == null) {
        break missingId;
      }

      id = R.id.item_sub_title;
      AppCompatTextView itemSubTitle = rootView.findViewById(id);
      if (itemSubTitle == null) {
        break missingId;
      }

      id = R.id.sub_lay;
      RelativeLayout subLay = rootView.findViewById(id);
      if (subLay == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, which is what lets every field be
      // NonNull.
      return new MaItemSubscribeBinding((RelativeLayout) rootView, itemCoverIm, itemSubCommit,
          itemSubContent, itemSubNum, itemSubSelected, itemSubTitle, subLay);
    }
    // Converts the failed int ID into its resource name so the message shows the view's name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
