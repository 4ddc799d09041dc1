/*
 * Holds typed references to the views of the ma_custom_pager_drawer layout: three RecyclerView and
 * TextView pairs plus two AppCompatButton instances. A caller gets an instance through an inflate
 * overload, which loads the layout and passes its root to bind, or calls bind directly on a tree
 * inflated elsewhere. bind resolves eight ids in field order and stops at the first missing one,
 * so the error names only that id even if later ones are absent too. getRoot returns the
 * RelativeLayout root, which the caller places in a window or parent.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaCustomPagerDrawerBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout. bind casts the view it is given to this type, so binding a tree whose
   * root is another class throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView popupIssuMethodRec;

  @NonNull
  public final TextView popupIssuMethodTxt;

  @NonNull
  public final RecyclerView popupPackMethodRec;

  @NonNull
  public final TextView popupPackMethodTxt;

  @NonNull
  public final AppCompatButton popupResetBtn;

  @NonNull
  public final RecyclerView popupSeriesRec;

  @NonNull
  public final TextView popupSeriesTxt;

  @NonNull
  public final AppCompatButton popupSureBtn;

  private MaCustomPagerDrawerBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView popupIssuMethodRec, @NonNull TextView popupIssuMethodTxt,
      @NonNull RecyclerView popupPackMethodRec, @NonNull TextView popupPackMethodTxt,
      @NonNull AppCompatButton popupResetBtn, @NonNull RecyclerView popupSeriesRec,
      @NonNull TextView popupSeriesTxt, @NonNull AppCompatButton popupSureBtn) {
    this.rootView = rootView;
    this.popupIssuMethodRec = popupIssuMethodRec;
    this.popupIssuMethodTxt = popupIssuMethodTxt;
    this.popupPackMethodRec = popupPackMethodRec;
    this.popupPackMethodTxt = popupPackMethodTxt;
    this.popupResetBtn = popupResetBtn;
    this.popupSeriesRec = popupSeriesRec;
    this.popupSeriesTxt = popupSeriesTxt;
    this.popupSureBtn = popupSureBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaCustomPagerDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a tree that is not attached to anything; the caller adds getRoot() wherever it
    // belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaCustomPagerDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams built by that parent,
    // while the returned view stays the layout root. bind needs that root to find the ids beneath
    // it.
    View root = inflater.inflate(R.layout.ma_custom_pager_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaCustomPagerDrawerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so after a break id holds exactly the resource that
    // failed. For example, if only popup_reset_btn is absent, the first four lookups succeed and
    // the block exits with id set to R.id.popup_reset_btn.
    missingId: {
      id = R.id.popup_issu_method_rec;
      RecyclerView popupIssuMethodRec = rootView.findViewById(id);
      if (popupIssuMethodRec == null) {
        break missingId;
      }

      id = R.id.popup_issu_method_txt;
      TextView popupIssuMethodTxt = rootView.findViewById(id);
      if (popupIssuMethodTxt == null) {
        break missingId;
      }

      id = R.id.popup_pack_method_rec;
      RecyclerView popupPackMethodRec = rootView.findViewById(id);
      if (popupPackMethodRec == null) {
        break missingId;
      }

      id = R.id.popup_pack_method_txt;
      TextView popupPackMethodTxt = rootView.findViewById(id);
      if (popupPackMethodTxt == null) {
        break missingId;
      }

      id = R.id.popup_reset_btn;
      AppCompatButton popupResetBtn = rootView.findViewById(id);
      if (popupResetBtn == null) {
        break missingId;
      }

      id = R.id.popup_series_rec;
      RecyclerView popupSeriesRec = rootView.findViewById(id);
      if (popupSeriesRec == null) {
        break missingId;
      }

      id = R.id.popup_series_txt;
      TextView popupSeriesTxt = rootView.findViewById(id);
      if (popupSeriesTxt == null) {
        break missingId;
      }

      id = R.id.popup_sure_btn;
      AppCompatButton popupSureBtn = rootView.findViewById(id);
      if (popupSureBtn == null) {
        break missingId;
      }

      return new MaCustomPagerDrawerBinding((RelativeLayout) rootView, popupIssuMethodRec,
          popupIssuMethodTxt, popupPackMethodRec, popupPackMethodTxt, popupResetBtn,
          popupSeriesRec, popupSeriesTxt, popupSureBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
