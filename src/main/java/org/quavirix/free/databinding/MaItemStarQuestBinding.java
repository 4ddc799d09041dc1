/*
 * Gives typed access to the five child views of the ma_item_star_quest layout, whose top view is a
 * RelativeLayout. Both inflate overloads end in bind. bind looks each view up by ID under the root
 * and builds the binding only when all five exist, otherwise it throws naming the first absent ID.
 * getRoot then returns the top view that bind was given.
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

public final class MaItemStarQuestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemNLay;

  @NonNull
  public final AppCompatImageView itemNoIm;

  @NonNull
  public final AppCompatTextView itemStarQuestTx;

  @NonNull
  public final RelativeLayout itemYLay;

  @NonNull
  public final AppCompatImageView itemYesIm;

  private MaItemStarQuestBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemNLay, @NonNull AppCompatImageView itemNoIm,
      @NonNull AppCompatTextView itemStarQuestTx, @NonNull RelativeLayout itemYLay,
      @NonNull AppCompatImageView itemYesIm) {
    this.rootView = rootView;
    this.itemNLay = itemNLay;
    this.itemNoIm = itemNoIm;
    this.itemStarQuestTx = itemStarQuestTx;
    this.itemYLay = itemYLay;
    this.itemYesIm = itemYesIm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemStarQuestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemStarQuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. The parent only supplies layout params, and any attaching is done by addView
    // below.
    View root = inflater.inflate(R.layout.ma_item_star_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemStarQuestBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Labeled block: every break skips the constructor and falls through to the exception with id
    // holding the ID just tried. If item_no_im is absent, item_n_lay is found, id is set to
    // R.id.item_no_im, the break fires, and the last three lookups never run.
    missingId: {
      id = R.id.item_n_lay;
      RelativeLayout itemNLay = rootView.findViewById(id);
      if (itemNLay == null) {
        break missingId;
      }

      id = R.id.item_no_im;
      AppCompatImageView itemNoIm = rootView.findViewById(id);
      if (itemNoIm == null) {
        break missingId;
      }

      id = R.id.item_star_quest_tx;
      AppCompatTextView itemStarQuestTx = rootView.findViewById(id);
      if (itemStarQuestTx == null) {
        break missingId;
      }

      id = R.id.item_y_lay;
      RelativeLayout itemYLay = rootView.findViewById(id);
      if (itemYLay == null) {
        break missingId;
      }

      id = R.id.item_yes_im;
      AppCompatImageView itemYesIm = rootView.findViewById(id);
      if (itemYesIm == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a RelativeLayout.
      return new MaItemStarQuestBinding((RelativeLayout) rootView, itemNLay, itemNoIm,
          itemStarQuestTx, itemYLay, itemYesIm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
