/*
 * Binds the ma_item_popup_bottom layout, a RelativeLayout root with a TagFlowLayout, an image view
 * and a text view, to typed fields. Both inflate overloads end in bind, which resolves the three
 * children in a fixed order and only constructs the binding when all are found. Otherwise it
 * throws an exception naming the missing ID.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.flowlayout.TagFlowLayout;

import org.quavirix.free.R;

public final class MaItemPopupBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TagFlowLayout itemPopupBottomRec;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final AppCompatTextView tvText;

  private MaItemPopupBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull TagFlowLayout itemPopupBottomRec, @NonNull ImageView ivImage,
      @NonNull AppCompatTextView tvText) {
    this.rootView = rootView;
    this.itemPopupBottomRec = itemPopupBottomRec;
    this.ivImage = ivImage;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemPopupBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes have no container to be resolved
    // against, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemPopupBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ma_item_popup_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemPopupBottomBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order rec, image, text, and id is overwritten just before each search, so
    // if more than one view is absent, only the first in this order is reported.
    missingId: {
      id = R.id.item_popup_bottom_rec;
      TagFlowLayout itemPopupBottomRec = rootView.findViewById(id);
      if (itemPopupBottomRec == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_text;
      AppCompatTextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type fails
      // here with ClassCastException rather than with the missing-view error.
      return new MaItemPopupBottomBinding((RelativeLayout) rootView, itemPopupBottomRec, ivImage,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
