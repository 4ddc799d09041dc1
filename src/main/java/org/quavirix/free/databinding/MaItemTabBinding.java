/*
 * Binds the ma_item_tab layout, a RelativeLayout with one image and one text view. Both inflate
 * overloads lead to bind, which returns a binding holding the two views or throws naming whichever
 * ID is absent first.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaItemTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView appTabImg;

  @NonNull
  public final AppCompatTextView appTabTxt;

  /**
   * All three arguments come from bind after their null checks; nothing else can construct this
   * class.
   */
  private MaItemTabBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView appTabImg,
      @NonNull AppCompatTextView appTabTxt) {
    this.rootView = rootView;
    this.appTabImg = appTabImg;
    this.appTabTxt = appTabTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot stays false so the returned view
    // is the tab's own root, which bind needs.
    View root = inflater.inflate(R.layout.ma_item_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemTabBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // app_tab_img is checked first, so if both views are absent only app_tab_img appears in the
    // message.
    missingId: {
      id = R.id.app_tab_img;
      AppCompatImageView appTabImg = rootView.findViewById(id);
      if (appTabImg == null) {
        break missingId;
      }

      id = R.id.app_tab_txt;
      AppCompatTextView appTabTxt = rootView.findViewById(id);
      if (appTabTxt == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the view given to bind is not a
      // RelativeLayout.
      return new MaItemTabBinding((RelativeLayout) rootView, appTabImg, appTabTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
