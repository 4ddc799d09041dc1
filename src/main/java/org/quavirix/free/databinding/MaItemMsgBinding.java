/*
 * Holds references to a rounded image view and a text view inside one inflated row whose root is a
 * LinearLayout. inflate builds R.layout.ma_item_msg and passes it to bind. bind resolves both
 * children, throws if either is absent, and otherwise builds the binding through the private
 * constructor.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import org.quavirix.free.R;

public final class MaItemMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView itemContentImg;

  @NonNull
  public final AppCompatTextView itemTypeTxt;

  private MaItemMsgBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView itemContentImg, @NonNull AppCompatTextView itemTypeTxt) {
    this.rootView = rootView;
    this.itemContentImg = itemContentImg;
    this.itemTypeTxt = itemTypeTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params, while attach stays false so the row root itself
    // reaches bind. addView handles attaching when the flag is set.
    View root = inflater.inflate(R.layout.ma_item_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemMsgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break leaves id pointing at the missing view. Checks go in
    // order, image then text.
    missingId: {
      id = R.id.item_content_img;
      RoundedImageView itemContentImg = rootView.findViewById(id);
      if (itemContentImg == null) {
        break missingId;
      }

      id = R.id.item_type_txt;
      AppCompatTextView itemTypeTxt = rootView.findViewById(id);
      if (itemTypeTxt == null) {
        break missingId;
      }

      // Both children were found; the cast requires the root element to be a LinearLayout.
      return new MaItemMsgBinding((LinearLayout) rootView, itemContentImg, itemTypeTxt);
    }
    // The message uses the readable resource name of the missing id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
