/*
 * Binds the ma_fragment_mine layout, whose LinearLayout root holds two AppCompatImageView, two
 * RecyclerView and one AppCompatTextView that callers reach by name. The inflate overloads load
 * the layout and delegate to bind. bind resolves the five ids in field order. It then either
 * builds the instance through the private constructor or throws NullPointerException with the
 * resource name of the first id it could not find.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaFragmentMineBinding implements ViewBinding {
  /**
   * bind casts to LinearLayout, so a tree with a different root class fails with
   * ClassCastException before any instance is built.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView fragmentMineHelpImg;

  /**
   * fragmentMineOrderRec and fragmentMineOtherRec are both RecyclerView; only their ids keep them
   * apart.
   */
  @NonNull
  public final RecyclerView fragmentMineOrderRec;

  @NonNull
  public final AppCompatTextView fragmentMineOrderTxt;

  @NonNull
  public final RecyclerView fragmentMineOtherRec;

  @NonNull
  public final AppCompatImageView fragmentMinePointImg;

  private MaFragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView fragmentMineHelpImg,
      @NonNull RecyclerView fragmentMineOrderRec, @NonNull AppCompatTextView fragmentMineOrderTxt,
      @NonNull RecyclerView fragmentMineOtherRec,
      @NonNull AppCompatImageView fragmentMinePointImg) {
    this.rootView = rootView;
    this.fragmentMineHelpImg = fragmentMineHelpImg;
    this.fragmentMineOrderRec = fragmentMineOrderRec;
    this.fragmentMineOrderTxt = fragmentMineOrderTxt;
    this.fragmentMineOtherRec = fragmentMineOtherRec;
    this.fragmentMinePointImg = fragmentMinePointImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for LayoutParams, and addView is called only when asked. So parent
    // may be null only while attachToParent is false.
    View root = inflater.inflate(R.layout.ma_fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaFragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // For example, if fragment_mine_order_txt is absent, the first two lookups succeed and the
      // third breaks out with id equal to R.id.fragment_mine_order_txt. The last two ids are never
      // searched.
      id = R.id.fragment_mine_help_img;
      AppCompatImageView fragmentMineHelpImg = rootView.findViewById(id);
      if (fragmentMineHelpImg == null) {
        break missingId;
      }

      id = R.id.fragment_mine_order_rec;
      RecyclerView fragmentMineOrderRec = rootView.findViewById(id);
      if (fragmentMineOrderRec == null) {
        break missingId;
      }

      id = R.id.fragment_mine_order_txt;
      AppCompatTextView fragmentMineOrderTxt = rootView.findViewById(id);
      if (fragmentMineOrderTxt == null) {
        break missingId;
      }

      id = R.id.fragment_mine_other_rec;
      RecyclerView fragmentMineOtherRec = rootView.findViewById(id);
      if (fragmentMineOtherRec == null) {
        break missingId;
      }

      id = R.id.fragment_mine_point_img;
      AppCompatImageView fragmentMinePointImg = rootView.findViewById(id);
      if (fragmentMinePointImg == null) {
        break missingId;
      }

      return new MaFragmentMineBinding((LinearLayout) rootView, fragmentMineHelpImg,
          fragmentMineOrderRec, fragmentMineOrderTxt, fragmentMineOtherRec, fragmentMinePointImg);
    }
    // The message carries the full resource name rather than the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
