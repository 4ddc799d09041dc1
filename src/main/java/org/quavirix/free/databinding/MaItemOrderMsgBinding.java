/*
 * Binds one inflated order row to five text views and a nested RecyclerView, under a LinearLayout
 * root. inflate builds R.layout.ma_item_order_msg, optionally attaches it, and hands it to bind.
 * bind finds each child by id in a fixed order, and constructs the binding only when all six
 * exist. If any is missing, it throws with the first missing view's resource name.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaItemOrderMsgBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, which holds only because bind casts the root to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView itemLogisticsTxt;

  /**
   * Only the reference is stored; nothing here sets an adapter or layout manager on this
   * RecyclerView, so the caller must do so before it can show items.
   */
  @NonNull
  public final RecyclerView itemOrderDRec;

  @NonNull
  public final AppCompatTextView itemOrderNumberTxt;

  @NonNull
  public final AppCompatTextView itemOrderStatusTxt;

  @NonNull
  public final AppCompatTextView itemRightEn;

  @NonNull
  public final AppCompatTextView itemWhTxt;

  private MaItemOrderMsgBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView itemLogisticsTxt, @NonNull RecyclerView itemOrderDRec,
      @NonNull AppCompatTextView itemOrderNumberTxt,
      @NonNull AppCompatTextView itemOrderStatusTxt, @NonNull AppCompatTextView itemRightEn,
      @NonNull AppCompatTextView itemWhTxt) {
    this.rootView = rootView;
    this.itemLogisticsTxt = itemLogisticsTxt;
    this.itemOrderDRec = itemOrderDRec;
    this.itemOrderNumberTxt = itemOrderNumberTxt;
    this.itemOrderStatusTxt = itemOrderStatusTxt;
    this.itemRightEn = itemRightEn;
    this.itemWhTxt = itemWhTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemOrderMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemOrderMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attach stays false so that the row root, not the
    // parent, reaches bind, and addView attaches it when the flag is set.
    View root = inflater.inflate(R.layout.ma_item_order_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemOrderMsgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block exits at the first null lookup, leaving id set to that view's id. Views later in
    // the order are never checked, so only one missing view is reported per call.
    missingId: {
      id = R.id.item_logistics_txt;
      AppCompatTextView itemLogisticsTxt = rootView.findViewById(id);
      if (itemLogisticsTxt == null) {
        break missingId;
      }

      id = R.id.item_order_d_rec;
      RecyclerView itemOrderDRec = rootView.findViewById(id);
      if (itemOrderDRec == null) {
        break missingId;
      }

      id = R.id.item_order_number_txt;
      AppCompatTextView itemOrderNumberTxt = rootView.findViewById(id);
      if (itemOrderNumberTxt == null) {
        break missingId;
      }

      id = R.id.item_order_status_txt;
      AppCompatTextView itemOrderStatusTxt = rootView.findViewById(id);
      if (itemOrderStatusTxt == null) {
        break missingId;
      }

      id = R.id.item_right_en;
      AppCompatTextView itemRightEn = rootView.findViewById(id);
      if (itemRightEn == null) {
        break missingId;
      }

      id = R.id.item_wh_txt;
      AppCompatTextView itemWhTxt = rootView.findViewById(id);
      if (itemWhTxt == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new MaItemOrderMsgBinding((LinearLayout) rootView, itemLogisticsTxt, itemOrderDRec,
          itemOrderNumberTxt, itemOrderStatusTxt, itemRightEn, itemWhTxt);
    }
    // getResourceName turns the failing id into its package:type/entry name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
