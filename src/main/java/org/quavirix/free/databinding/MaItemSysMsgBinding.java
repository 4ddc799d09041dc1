/*
 * Binds the ma_item_sys_msg layout: a RelativeLayout root holding a RoundedImageView and a text
 * view. inflate hands the new root to bind. bind finds both views by ID and returns them in one
 * binding, or throws naming the one it could not find.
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

public final class MaItemSysMsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView itemSysImg;

  @NonNull
  public final AppCompatTextView itemSysTxt;

  /**
   * Private: instances exist only through bind, after both views were found.
   */
  private MaItemSysMsgBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView itemSysImg, @NonNull AppCompatTextView itemSysTxt) {
    this.rootView = rootView;
    this.itemSysImg = itemSysImg;
    this.itemSysTxt = itemSysTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemSysMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemSysMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ma_item_sys_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemSysMsgBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // If item_sys_img is absent, the break fires with id still R.id.item_sys_img. item_sys_txt is
    // then never looked up, and the message names the image.
    missingId: {
      id = R.id.item_sys_img;
      RoundedImageView itemSysImg = rootView.findViewById(id);
      if (itemSysImg == null) {
        break missingId;
      }

      id = R.id.item_sys_txt;
      AppCompatTextView itemSysTxt = rootView.findViewById(id);
      if (itemSysTxt == null) {
        break missingId;
      }

      return new MaItemSysMsgBinding((RelativeLayout) rootView, itemSysImg, itemSysTxt);
    }
    // Maps the failed int ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
