/*
 * Binds the search results layout ma_activity_search_result to an object exposing its LinearLayout
 * root and fifteen child views as final fields. The inflate overloads produce the view tree and
 * delegate to bind, which resolves each id in declaration order and throws on the first one it
 * can't find, naming it. Since no field is reassigned, a binding stays tied to the one tree it was
 * built from; a fresh inflate gives a fresh tree and a fresh binding.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaActivitySearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View etBackground;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGrid;

  /**
   * The declared type is narrower than ImageView, so the view under iv_screening must be an
   * AppCompatImageView or a subclass for bind to succeed.
   */
  @NonNull
  public final AppCompatImageView ivScreening;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final RecyclerView recSearch;

  @NonNull
  public final RelativeLayout rlSorting;

  @NonNull
  public final RelativeLayout rlTitlebar;

  @NonNull
  public final RelativeLayout sortLay;

  @NonNull
  public final TextView tvScreening;

  /**
   * Holds a RelativeLayout, not a TextView; the text itself is in tvScreening.
   */
  @NonNull
  public final RelativeLayout tvScreeningLay;

  @NonNull
  public final TextView tvSorting;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind after every view has been found; each argument is
   * stored unchanged.
   */
  private MaActivitySearchResultBinding(@NonNull LinearLayout rootView, @NonNull View etBackground,
      @NonNull EditText etSearch, @NonNull ImageView ivBack, @NonNull ImageView ivGrid,
      @NonNull AppCompatImageView ivScreening, @NonNull ImageView ivSearch,
      @NonNull ImageView ivSort, @NonNull RecyclerView recSearch,
      @NonNull RelativeLayout rlSorting, @NonNull RelativeLayout rlTitlebar,
      @NonNull RelativeLayout sortLay, @NonNull TextView tvScreening,
      @NonNull RelativeLayout tvScreeningLay, @NonNull TextView tvSorting, @NonNull View viewLine) {
    this.rootView = rootView;
    this.etBackground = etBackground;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivGrid = ivGrid;
    this.ivScreening = ivScreening;
    this.ivSearch = ivSearch;
    this.ivSort = ivSort;
    this.recSearch = recSearch;
    this.rlSorting = rlSorting;
    this.rlTitlebar = rlTitlebar;
    this.sortLay = sortLay;
    this.tvScreening = tvScreening;
    this.tvScreeningLay = tvScreeningLay;
    this.tvSorting = tvSorting;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to put getRoot() into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root; with true the inflater would return parent,
    // and bind would then search and cast starting from parent instead.
    View root = inflater.inflate(R.layout.ma_activity_search_result, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, which must be non-null whenever attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivitySearchResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_background;
      View etBackground = rootView.findViewById(id);
      if (etBackground == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_grid;
      ImageView ivGrid = rootView.findViewById(id);
      if (ivGrid == null) {
        break missingId;
      }

      id = R.id.iv_screening;
      // findViewById's generic result is checked against AppCompatImageView on assignment, so a
      // mismatched view class throws ClassCastException rather than reaching the not-found path.
      AppCompatImageView ivScreening = rootView.findViewById(id);
      if (ivScreening == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = rootView.findViewById(id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.rec_search;
      RecyclerView recSearch = rootView.findViewById(id);
      if (recSearch == null) {
        break missingId;
      }

      id = R.id.rl_sorting;
      RelativeLayout rlSorting = rootView.findViewById(id);
      if (rlSorting == null) {
        break missingId;
      }

      id = R.id.rl_titlebar;
      RelativeLayout rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }

      id = R.id.sort_lay;
      RelativeLayout sortLay = rootView.findViewById(id);
      if (sortLay == null) {
        break missingId;
      }

      id = R.id.tv_screening;
      TextView tvScreening = rootView.findViewById(id);
      if (tvScreening == null) {
        break missingId;
      }

      id = R.id.tv_screening_lay;
      RelativeLayout tvScreeningLay = rootView.findViewById(id);
      if (tvScreeningLay == null) {
        break missingId;
      }

      // The id constant is tv_sorting_ while the field is tvSorting; an absent view is reported
      // under the id's own resource name.
      id = R.id.tv_sorting_;
      TextView tvSorting = rootView.findViewById(id);
      if (tvSorting == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Only reached once all fifteen ids resolved; the root must itself be a LinearLayout or the
      // cast throws ClassCastException.
      return new MaActivitySearchResultBinding((LinearLayout) rootView, etBackground, etSearch,
          ivBack, ivGrid, ivScreening, ivSearch, ivSort, recSearch, rlSorting, rlTitlebar, sortLay,
          tvScreening, tvScreeningLay, tvSorting, viewLine);
    }
    // id keeps the first failing lookup, e.g. with iv_grid and view_line both absent the message
    // names iv_grid, since it is looked up earlier and the block exits there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
