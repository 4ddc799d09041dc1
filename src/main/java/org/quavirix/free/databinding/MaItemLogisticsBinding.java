/*
 * Holds direct references to the child views of one inflated row layout: an icon view and three
 * text views, so a caller can fill them without repeated lookups. An instance comes either from
 * inflate, which builds R.layout.ma_item_logistics and passes the result to bind, or from bind on
 * a view tree that already exists. bind is the only caller of the private constructor, so every
 * instance has all four fields set. A layout that lacks any required id fails at once with an
 * exception instead of producing a partly filled object.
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

public final class MaItemLogisticsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as RelativeLayout because bind casts the root
   * to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View itemIconView;

  @NonNull
  public final AppCompatTextView itemLogisticsAddressTxt;

  @NonNull
  public final AppCompatTextView itemLogisticsStatasTxt;

  @NonNull
  public final AppCompatTextView itemLogisticsTimeTxt;

  private MaItemLogisticsBinding(@NonNull RelativeLayout rootView, @NonNull View itemIconView,
      @NonNull AppCompatTextView itemLogisticsAddressTxt,
      @NonNull AppCompatTextView itemLogisticsStatasTxt,
      @NonNull AppCompatTextView itemLogisticsTimeTxt) {
    this.rootView = rootView;
    this.itemIconView = itemIconView;
    this.itemLogisticsAddressTxt = itemLogisticsAddressTxt;
    this.itemLogisticsStatasTxt = itemLogisticsStatasTxt;
    this.itemLogisticsTimeTxt = itemLogisticsTimeTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the returned root has no parent, so the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemLogisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params that suit that parent.
    // attachToRoot stays false so that inflate returns the row root rather than the parent, which
    // keeps bind searching the right tree. Attaching is done by addView below.
    View root = inflater.inflate(R.layout.ma_item_logistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemLogisticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id always holds
    // the id of the lookup that failed, so the exception names the first missing view in the order
    // checked here.
    missingId: {
      id = R.id.item_icon_view;
      View itemIconView = rootView.findViewById(id);
      if (itemIconView == null) {
        break missingId;
      }

      id = R.id.item_logistics_address_txt;
      AppCompatTextView itemLogisticsAddressTxt = rootView.findViewById(id);
      if (itemLogisticsAddressTxt == null) {
        break missingId;
      }

      id = R.id.item_logistics_statas_txt;
      AppCompatTextView itemLogisticsStatasTxt = rootView.findViewById(id);
      if (itemLogisticsStatasTxt == null) {
        break missingId;
      }

      id = R.id.item_logistics_time_txt;
      AppCompatTextView itemLogisticsTimeTxt = rootView.findViewById(id);
      if (itemLogisticsTimeTxt == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type raises
      // ClassCastException here even when every child was found.
      return new MaItemLogisticsBinding((RelativeLayout) rootView, itemIconView,
          itemLogisticsAddressTxt, itemLogisticsStatasTxt, itemLogisticsTimeTxt);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows something like ...:id/item_icon_view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
