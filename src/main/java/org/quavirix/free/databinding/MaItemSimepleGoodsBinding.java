/*
 * Binds the ma_item_simeple_goods layout, a RelativeLayout root with one text view, to a typed
 * field. Both inflate overloads inflate the layout and pass its root to bind. bind resolves
 * item_simple_txt and throws an exception naming that ID when the view is absent.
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

public final class MaItemSimepleGoodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView itemSimpleTxt;

  private MaItemSimepleGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView itemSimpleTxt) {
    this.rootView = rootView;
    this.itemSimpleTxt = itemSimpleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemSimepleGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the view comes back detached, and its root layout
    // params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemSimepleGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ma_item_simeple_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemSimepleGoodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_simple_txt;
      // The search covers rootView and all its descendants, so the text view can sit at any depth
      // of the layout, not only as a direct child.
      AppCompatTextView itemSimpleTxt = rootView.findViewById(id);
      if (itemSimpleTxt == null) {
        break missingId;
      }

      return new MaItemSimepleGoodsBinding((RelativeLayout) rootView, itemSimpleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
