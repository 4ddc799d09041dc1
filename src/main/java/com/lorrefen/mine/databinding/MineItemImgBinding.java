/*
 * Holds typed references to the four child views of the mine_item_img layout under its
 * RelativeLayout root. The inflate overloads create the tree and hand it to bind. bind finds the
 * views by id in a fixed order and throws, naming the first absent one, before any binding exists.
 * The final fields keep each binding tied to the tree it came from.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorrefen.mine.R;

public final class MineItemImgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemDelIm;

  @NonNull
  public final RoundedImageView itemPatIm;

  @NonNull
  public final RelativeLayout itemPlaceLay;

  @NonNull
  public final AppCompatImageView phImage;

  /**
   * Reached only through bind, which passes views it has already found. itemPlaceLay and the root
   * are both RelativeLayout, so the two must not be swapped in the call.
   */
  private MineItemImgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemDelIm,
      @NonNull RoundedImageView itemPatIm, @NonNull RelativeLayout itemPlaceLay,
      @NonNull AppCompatImageView phImg) {
    this.rootView = rootView;
    this.itemDelIm = itemDelIm;
    this.itemPatIm = itemPatIm;
    this.itemPlaceLay = itemPlaceLay;
    this.phImage = phImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root; if attachToParent
    // is true, the root is added to a parent that must be non-null.
    View root = inflater.inflate(R.layout.mine_item_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemImgBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in 'id'.
    int id;
    // If both item_pat_im and ph_img are absent, the break fires at item_pat_im and the message
    // names it. ph_img is never looked up.
    missingId: {
      id = R.id.item_del_im;
      ImageView itemDelIm = (ImageView) rootView.findViewById(id);
      if (itemDelIm == null) {
        break missingId;
      }

      id = R.id.item_pat_im;
      RoundedImageView itemPatIm = (RoundedImageView) rootView.findViewById(id);
      if (itemPatIm == null) {
        break missingId;
      }

      id = R.id.item_place_lay;
      RelativeLayout itemPlaceLay = (RelativeLayout) rootView.findViewById(id);
      if (itemPlaceLay == null) {
        break missingId;
      }

      id = R.id.ph_img;
      AppCompatImageView phImage = (AppCompatImageView) rootView.findViewById(id);
      if (phImage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout,
      // even when all four children were found.
      return new MineItemImgBinding((RelativeLayout) rootView, itemDelIm, itemPatIm, itemPlaceLay,
          phImage);
    }
    // Builds the message from the full resource name of the id that failed; getResourceName throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
