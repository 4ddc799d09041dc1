/*
 * Binds the ma_item_sotock layout to two typed text views under a RelativeLayout root. inflate
 * creates the hierarchy and always routes through bind. bind looks up item_stock_type and then
 * ma_item_delete_txt, constructing the binding only when both exist and otherwise throwing with
 * the name of the missing ID.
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

public final class MaItemSotockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView itemStockType;

  @NonNull
  public final AppCompatTextView maItemDeleteTxt;

  private MaItemSotockBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView itemStockType, @NonNull AppCompatTextView maItemDeleteTxt) {
    this.rootView = rootView;
    this.itemStockType = itemStockType;
    this.maItemDeleteTxt = maItemDeleteTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemSotockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemSotockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ma_item_sotock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemSotockBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each search, an absent item_stock_type is reported even if
    // ma_item_delete_txt is also absent; in that case the second lookup is never reached.
    missingId: {
      id = R.id.item_stock_type;
      AppCompatTextView itemStockType = rootView.findViewById(id);
      if (itemStockType == null) {
        break missingId;
      }

      id = R.id.ma_item_delete_txt;
      AppCompatTextView maItemDeleteTxt = rootView.findViewById(id);
      if (maItemDeleteTxt == null) {
        break missingId;
      }

      // Both fields are final and assigned once, so the binding keeps pointing at these views for
      // its lifetime; inflating the layout again needs a new binding.
      return new MaItemSotockBinding((RelativeLayout) rootView, itemStockType, maItemDeleteTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
