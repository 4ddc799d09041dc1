/*
 * Holds references to a rounded image view and three text views in one inflated row with a
 * RelativeLayout root. One of the text views serves as a delete control. inflate builds
 * R.layout.ma_item_my_re_user and then calls bind, which resolves all four children before
 * construction. A caller can therefore use every field without null checks, or bind throws before
 * returning.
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

public final class MaItemMyReUserBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot, as the RelativeLayout that bind casts.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView itemUserAvatarImg;

  @NonNull
  public final AppCompatTextView itemUserAvatarTelTxt;

  @NonNull
  public final AppCompatTextView itemUserAvatarTxt;

  @NonNull
  public final AppCompatTextView itemUserDeleteBtn;

  private MaItemMyReUserBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView itemUserAvatarImg,
      @NonNull AppCompatTextView itemUserAvatarTelTxt, @NonNull AppCompatTextView itemUserAvatarTxt,
      @NonNull AppCompatTextView itemUserDeleteBtn) {
    this.rootView = rootView;
    this.itemUserAvatarImg = itemUserAvatarImg;
    this.itemUserAvatarTelTxt = itemUserAvatarTelTxt;
    this.itemUserAvatarTxt = itemUserAvatarTxt;
    this.itemUserDeleteBtn = itemUserDeleteBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemMyReUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller receives a free-standing row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemMyReUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, so the returned view is the row root. addView
    // then attaches it if requested.
    View root = inflater.inflate(R.layout.ma_item_my_re_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemMyReUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups proceed image, tel text, avatar text, delete. id records each one before it is
    // tried, so if, say, the delete view were the only missing one, the first three would pass and
    // the message would name item_user_delete_btn.
    missingId: {
      id = R.id.item_user_avatar_img;
      RoundedImageView itemUserAvatarImg = rootView.findViewById(id);
      if (itemUserAvatarImg == null) {
        break missingId;
      }

      id = R.id.item_user_avatar_tel_txt;
      AppCompatTextView itemUserAvatarTelTxt = rootView.findViewById(id);
      if (itemUserAvatarTelTxt == null) {
        break missingId;
      }

      id = R.id.item_user_avatar_txt;
      AppCompatTextView itemUserAvatarTxt = rootView.findViewById(id);
      if (itemUserAvatarTxt == null) {
        break missingId;
      }

      id = R.id.item_user_delete_btn;
      AppCompatTextView itemUserDeleteBtn = rootView.findViewById(id);
      if (itemUserDeleteBtn == null) {
        break missingId;
      }

      // All four were found. The cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new MaItemMyReUserBinding((RelativeLayout) rootView, itemUserAvatarImg,
          itemUserAvatarTelTxt, itemUserAvatarTxt, itemUserDeleteBtn);
    }
    // Builds a readable resource name from the failing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
