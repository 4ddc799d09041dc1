/*
 * Inflates the ma_item_foot_pri_child layout and binds its RelativeLayout root to a
 * RoundedImageView and an AppCompatTextView. The inflate overloads hand the view to bind, which
 * finds both children before calling the private constructor, so no field is null after
 * construction.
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

import com.makeramen.roundedimageview.RoundedImageView;

import org.quavirix.free.R;

public final class MaItemFootPriChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView itemFootChildImg;

  @NonNull
  public final AppCompatTextView itemFootChildTxt;

  private MaItemFootPriChildBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView itemFootChildImg,
      @NonNull AppCompatTextView itemFootChildTxt) {
    this.rootView = rootView;
    this.itemFootChildImg = itemFootChildImg;
    this.itemFootChildTxt = itemFootChildTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemFootPriChildBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attachment and no container layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemFootPriChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; addView performs attachment on request and fails if
    // parent is null.
    View root = inflater.inflate(R.layout.ma_item_foot_pri_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemFootPriChildBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.item_foot_child_img;
      RoundedImageView itemFootChildImg = rootView.findViewById(id);
      if (itemFootChildImg == null) {
        break missingId;
      }

      id = R.id.item_foot_child_txt;
      AppCompatTextView itemFootChildTxt = rootView.findViewById(id);
      if (itemFootChildTxt == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast needs a RelativeLayout root.
      return new MaItemFootPriChildBinding((RelativeLayout) rootView, itemFootChildImg,
          itemFootChildTxt);
    }
    // If only the text view is missing, id holds R.id.item_foot_child_txt and the message ends in
    // id/item_foot_child_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
