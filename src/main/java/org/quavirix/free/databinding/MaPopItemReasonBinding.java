/*
 * Binds a pop-up reason item, which has a RelativeLayout root holding an image view and a text
 * view. The inflate overloads build the layout from its resource and hand the root to bind, and
 * bind may also be called on a view inflated elsewhere. bind looks the image view up first and
 * then the text view, and throws with the resource name of the first one missing, so a returned
 * instance has both fields set.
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

public final class MaPopItemReasonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView itemPopResIm;

  @NonNull
  public final AppCompatTextView itemPopResTxt;

  private MaPopItemReasonBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView itemPopResIm, @NonNull AppCompatTextView itemPopResTxt) {
    this.rootView = rootView;
    this.itemPopResIm = itemPopResIm;
    this.itemPopResTxt = itemPopResTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaPopItemReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the caller to add the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaPopItemReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here; a true attachToParent also needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.ma_pop_item_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaPopItemReasonBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // A failed lookup breaks to the throw after this block, and id then names the view that was
    // not found.
    missingId: {
      id = R.id.item_pop_res_im;
      AppCompatImageView itemPopResIm = rootView.findViewById(id);
      if (itemPopResIm == null) {
        break missingId;
      }

      id = R.id.item_pop_res_txt;
      AppCompatTextView itemPopResTxt = rootView.findViewById(id);
      if (itemPopResTxt == null) {
        break missingId;
      }

      // ClassCastException follows if the root given to bind is not a RelativeLayout.
      return new MaPopItemReasonBinding((RelativeLayout) rootView, itemPopResIm, itemPopResTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
