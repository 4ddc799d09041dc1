/*
 * Binds the ma_item_star layout, whose root is a FrameLayout rather than a RelativeLayout, to a
 * single image view field. inflate hands the new view to bind, which finds item_star_img and
 * throws an exception naming that ID if it is missing.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaItemStarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView itemStarImg;

  private MaItemStarBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView itemStarImg) {
    this.rootView = rootView;
    this.itemStarImg = itemStarImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The return type narrows ViewBinding's View to FrameLayout, so callers can use container
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static MaItemStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ma_item_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemStarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_star_img;
      AppCompatImageView itemStarImg = rootView.findViewById(id);
      if (itemStarImg == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, so passing bind a view whose root
      // has another type fails here, even when it contains item_star_img.
      return new MaItemStarBinding((FrameLayout) rootView, itemStarImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
