/*
 * Binds the ma_activity_stock_manager layout, a LinearLayout root, to a saveTxt text view and a
 * stockLay container. Inflation goes through inflate to bind, which requires both ids before it
 * constructs the binding and otherwise throws, naming the first one missing.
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

import org.quavirix.free.R;

public final class MaActivityStockManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView saveTxt;

  @NonNull
  public final LinearLayout stockLay;

  private MaActivityStockManagerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView saveTxt, @NonNull LinearLayout stockLay) {
    this.rootView = rootView;
    this.saveTxt = saveTxt;
    this.stockLay = stockLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityStockManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityStockManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root its layout params; the manual addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ma_activity_stock_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityStockManagerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // save_txt is checked before stock_lay, so when both are absent the message names save_txt.
    missingId: {
      id = R.id.save_txt;
      AppCompatTextView saveTxt = rootView.findViewById(id);
      if (saveTxt == null) {
        break missingId;
      }

      id = R.id.stock_lay;
      LinearLayout stockLay = rootView.findViewById(id);
      if (stockLay == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new MaActivityStockManagerBinding((LinearLayout) rootView, saveTxt, stockLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
