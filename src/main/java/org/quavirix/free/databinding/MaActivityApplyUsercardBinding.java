/*
 * Binds four views of the ma_activity_apply_usercard layout, a title bar, two text views and a
 * RoundedImageView, under a LinearLayout root. Both inflate overloads end in bind, the single
 * caller of the private constructor. bind looks each id up in order and throws
 * NullPointerException on the first one not found, so no field of a returned binding is null.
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

import com.base.widget.BaseTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;

import org.quavirix.free.R;

public final class MaActivityApplyUsercardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTitleBar applyBar;

  @NonNull
  public final AppCompatTextView cardNextTxt;

  @NonNull
  public final AppCompatTextView userAdsTxt;

  /**
   * A RoundedImageView; a view with this id of another type makes the typed assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final RoundedImageView userCardAvaImg;

  /**
   * Private, so a binding exists only after bind has found all four views.
   */
  private MaActivityApplyUsercardBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTitleBar applyBar, @NonNull AppCompatTextView cardNextTxt,
      @NonNull AppCompatTextView userAdsTxt, @NonNull RoundedImageView userCardAvaImg) {
    this.rootView = rootView;
    this.applyBar = applyBar;
    this.cardNextTxt = cardNextTxt;
    this.userAdsTxt = userAdsTxt;
    this.userCardAvaImg = userCardAvaImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityApplyUsercardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityApplyUsercardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView does it afterwards, and a
    // null parent then throws.
    View root = inflater.inflate(R.layout.ma_activity_apply_usercard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityApplyUsercardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checked in the order apply_bar, card_next_txt, user_ads_txt, user_card_ava_img; when several
    // are missing, the earliest in this order is the one reported.
    missingId: {
      id = R.id.apply_bar;
      BaseTitleBar applyBar = rootView.findViewById(id);
      if (applyBar == null) {
        break missingId;
      }

      id = R.id.card_next_txt;
      AppCompatTextView cardNextTxt = rootView.findViewById(id);
      if (cardNextTxt == null) {
        break missingId;
      }

      id = R.id.user_ads_txt;
      AppCompatTextView userAdsTxt = rootView.findViewById(id);
      if (userAdsTxt == null) {
        break missingId;
      }

      id = R.id.user_card_ava_img;
      RoundedImageView userCardAvaImg = rootView.findViewById(id);
      if (userCardAvaImg == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new MaActivityApplyUsercardBinding((LinearLayout) rootView, applyBar, cardNextTxt,
          userAdsTxt, userCardAvaImg);
    }
    // For example, with only user_ads_txt absent, id holds R.id.user_ads_txt and the message ends
    // with package:id/user_ads_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
