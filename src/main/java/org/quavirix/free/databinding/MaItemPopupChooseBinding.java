/*
 * Binds the ma_item_popup_choose layout, whose RelativeLayout root holds a single text view, into
 * a typed field. The inflate overloads inflate the layout and hand the root to bind. bind searches
 * for popup_choose_txt and throws a NullPointerException with its resource name if it is absent.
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

import org.quavirix.free.R;

public final class MaItemPopupChooseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView popupChooseTxt;

  private MaItemPopupChooseBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView popupChooseTxt) {
    this.rootView = rootView;
    this.popupChooseTxt = popupChooseTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemPopupChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemPopupChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; attaching happens only through the explicit
    // addView below, so a null parent is only allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.ma_item_popup_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemPopupChooseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.popup_choose_txt;
      AppCompatTextView popupChooseTxt = rootView.findViewById(id);
      if (popupChooseTxt == null) {
        break missingId;
      }

      return new MaItemPopupChooseBinding((RelativeLayout) rootView, popupChooseTxt);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message shows
    // the XML ID rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
