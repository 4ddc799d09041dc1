/*
 * Binds one inflated row layout to three LinearLayout containers and one text view, under a
 * RelativeLayout root. inflate creates R.layout.ma_item_my_feed_back and always ends in bind. bind
 * walks the root's view tree for each id in turn and constructs the object only after all four are
 * found. Otherwise it throws naming the first missing id.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaItemMyFeedBackBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind; getRoot hands it back with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout customerLay;

  @NonNull
  public final AppCompatTextView itemOrderNameTxt;

  @NonNull
  public final LinearLayout quaLay;

  @NonNull
  public final LinearLayout serviceLay;

  private MaItemMyFeedBackBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout customerLay, @NonNull AppCompatTextView itemOrderNameTxt,
      @NonNull LinearLayout quaLay, @NonNull LinearLayout serviceLay) {
    this.rootView = rootView;
    this.customerLay = customerLay;
    this.itemOrderNameTxt = itemOrderNameTxt;
    this.quaLay = quaLay;
    this.serviceLay = serviceLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemMyFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemMyFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent yields fitting layout params without attaching. The inflater therefore
    // returns the row root for bind, and addView attaches only when attachToParent is true.
    View root = inflater.inflate(R.layout.ma_item_my_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemMyFeedBackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findViewById searches the root and all its descendants, so the three containers may sit at
    // any depth. id tracks the current lookup, so after a break it holds the id that was not
    // found, checked in the order customer, order name, qua, service.
    missingId: {
      id = R.id.customer_lay;
      LinearLayout customerLay = rootView.findViewById(id);
      if (customerLay == null) {
        break missingId;
      }

      id = R.id.item_order_name_txt;
      AppCompatTextView itemOrderNameTxt = rootView.findViewById(id);
      if (itemOrderNameTxt == null) {
        break missingId;
      }

      id = R.id.qua_lay;
      LinearLayout quaLay = rootView.findViewById(id);
      if (quaLay == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = rootView.findViewById(id);
      if (serviceLay == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root and throws ClassCastException for any other root
      // type.
      return new MaItemMyFeedBackBinding((RelativeLayout) rootView, customerLay, itemOrderNameTxt,
          quaLay, serviceLay);
    }
    // Converts the failing id into its package:type/entry name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
