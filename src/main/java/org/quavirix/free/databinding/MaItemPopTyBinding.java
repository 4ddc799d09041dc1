/*
 * Binds the views of the ma_item_pop_ty layout (a RelativeLayout root holding an image view and a
 * text view) into typed final fields. Callers either inflate the layout through inflate, which
 * always ends in bind, or call bind on a view they inflated themselves. bind looks up each child
 * by ID and throws if one is absent, so a binding object only exists with all its fields set.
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

public final class MaItemPopTyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView itemPopImg;

  @NonNull
  public final AppCompatTextView itemPopTxt;

  private MaItemPopTyBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView itemPopImg, @NonNull AppCompatTextView itemPopTxt) {
    this.rootView = rootView;
    this.itemPopImg = itemPopImg;
    this.itemPopTxt = itemPopTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemPopTyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemPopTyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, but
    // attaching is left to the next step, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.ma_item_pop_ty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemPopTyBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID currently being looked up, so after a break the exception below names the
    // first view that was not found.
    missingId: {
      id = R.id.item_pop_img;
      AppCompatImageView itemPopImg = rootView.findViewById(id);
      if (itemPopImg == null) {
        break missingId;
      }

      id = R.id.item_pop_txt;
      AppCompatTextView itemPopTxt = rootView.findViewById(id);
      if (itemPopTxt == null) {
        break missingId;
      }

      return new MaItemPopTyBinding((RelativeLayout) rootView, itemPopImg, itemPopTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
