/*
 * Inflates the ma_item_booktype layout and binds its RelativeLayout root to a RoundedImageView and
 * a TextView. The root is also stored as rlType, so rlType and getRoot give the same view. Both
 * inflate overloads end in bind, the only caller of the private constructor.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import org.quavirix.free.R;

public final class MaItemBooktypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView ivType;

  @NonNull
  public final RelativeLayout rlType;

  @NonNull
  public final TextView tvType;

  private MaItemBooktypeBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView ivType, @NonNull RelativeLayout rlType, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.rlType = rlType;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemBooktypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemBooktypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView, which needs a non-null parent; the
    // inflater only uses parent for layout params.
    View root = inflater.inflate(R.layout.ma_item_booktype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemBooktypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_type;
      RoundedImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      // The root is taken as rlType without a lookup or null check, and id is not updated here; a
      // root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout rlType = (RelativeLayout) rootView;

      id = R.id.tv_type;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      return new MaItemBooktypeBinding((RelativeLayout) rootView, ivType, rlType, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
