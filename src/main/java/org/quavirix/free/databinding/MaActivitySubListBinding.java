/*
 * Binds the ma_activity_sub_list layout, a RelativeLayout root, to eight views, among them a
 * RecyclerView, a SmartRefreshLayout, a BaseTitleBar and a RoundTextView. inflate builds the tree
 * and delegates to bind. bind looks up the ids in a fixed order and constructs the binding only if
 * all eight resolve; otherwise it throws, naming the first missing id.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.base.widget.RoundTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.quavirix.free.R;

/**
 * Fields are final and assigned once in the private constructor, so each binding refers to one
 * inflated tree only.
 */
public final class MaActivitySubListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Here count_txt is a RoundTextView, while the sort layout binds the same id as a plain
   * TextView; the shared id does not make those fields interchangeable.
   */
  @NonNull
  public final RoundTextView countTxt;

  @NonNull
  public final RelativeLayout numLay;

  @NonNull
  public final RelativeLayout subBottomLay;

  @NonNull
  public final BaseTitleBar subListBar;

  @NonNull
  public final RecyclerView subRec;

  @NonNull
  public final SmartRefreshLayout subRefresh;

  @NonNull
  public final AppCompatTextView subTxt;

  @NonNull
  public final AppCompatTextView typeTxt;

  /**
   * Private, so callers must go through bind and its null checks.
   */
  private MaActivitySubListBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundTextView countTxt, @NonNull RelativeLayout numLay,
      @NonNull RelativeLayout subBottomLay, @NonNull BaseTitleBar subListBar,
      @NonNull RecyclerView subRec, @NonNull SmartRefreshLayout subRefresh,
      @NonNull AppCompatTextView subTxt, @NonNull AppCompatTextView typeTxt) {
    this.rootView = rootView;
    this.countTxt = countTxt;
    this.numLay = numLay;
    this.subBottomLay = subBottomLay;
    this.subListBar = subListBar;
    this.subRec = subRec;
    this.subRefresh = subRefresh;
    this.subTxt = subTxt;
    this.typeTxt = typeTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivitySubListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivitySubListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attach stays false; addView below attaches it and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ma_activity_sub_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivitySubListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each miss breaks out of this block to the throw after it, so the return inside runs only
    // when all eight lookups found a view.
    missingId: {
      // count_txt is checked first, so a layout lacking it fails before any other view is
      // examined.
      id = R.id.count_txt;
      RoundTextView countTxt = rootView.findViewById(id);
      if (countTxt == null) {
        break missingId;
      }

      id = R.id.num_lay;
      RelativeLayout numLay = rootView.findViewById(id);
      if (numLay == null) {
        break missingId;
      }

      id = R.id.sub_bottom_lay;
      RelativeLayout subBottomLay = rootView.findViewById(id);
      if (subBottomLay == null) {
        break missingId;
      }

      id = R.id.sub_list_bar;
      BaseTitleBar subListBar = rootView.findViewById(id);
      if (subListBar == null) {
        break missingId;
      }

      id = R.id.sub_rec;
      RecyclerView subRec = rootView.findViewById(id);
      if (subRec == null) {
        break missingId;
      }

      id = R.id.sub_refresh;
      SmartRefreshLayout subRefresh = rootView.findViewById(id);
      if (subRefresh == null) {
        break missingId;
      }

      id = R.id.sub_txt;
      AppCompatTextView subTxt = rootView.findViewById(id);
      if (subTxt == null) {
        break missingId;
      }

      id = R.id.type_txt;
      AppCompatTextView typeTxt = rootView.findViewById(id);
      if (typeTxt == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; another root type throws
      // ClassCastException after all lookups succeed.
      return new MaActivitySubListBinding((RelativeLayout) rootView, countTxt, numLay,
          subBottomLay, subListBar, subRec, subRefresh, subTxt, typeTxt);
    }
    // The message carries the full resource name, such as org.quavirix.free:id/sub_rec when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
