/*
 * Inflates the ma_item_banner layout and binds its LinearLayout root plus one RoundedImageView.
 * Only the image is looked up; mainBannerCon is the root itself, so it and getRoot return the same
 * object.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import org.quavirix.free.R;

public final class MaItemBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView maBannerImg;

  @NonNull
  public final LinearLayout mainBannerCon;

  private MaItemBannerBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView maBannerImg, @NonNull LinearLayout mainBannerCon) {
    this.rootView = rootView;
    this.maBannerImg = maBannerImg;
    this.mainBannerCon = mainBannerCon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done by addView rather than by the inflater, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ma_item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemBannerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.ma_banner_img;
      RoundedImageView maBannerImg = rootView.findViewById(id);
      if (maBannerImg == null) {
        break missingId;
      }

      // The layout's top view serves as mainBannerCon, so no lookup and no null check are needed;
      // the cast fails with ClassCastException if the root is not a LinearLayout.
      LinearLayout mainBannerCon = (LinearLayout) rootView;

      return new MaItemBannerBinding((LinearLayout) rootView, maBannerImg, mainBannerCon);
    }
    // Only the image lookup can lead here, so the message always names ma_banner_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
