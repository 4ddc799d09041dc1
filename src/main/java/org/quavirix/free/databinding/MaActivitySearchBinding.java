/*
 * Binds the search screen layout ma_activity_search: inflate builds the view tree and passes its
 * root to bind, which resolves twelve child views by id and stores them with the root in final
 * fields. Lookups run in the order the fields are declared and stop at the first absent view, so a
 * layout lacking several of them reports only the earliest, e.g. et_background before tv_search.
 * bind accepts any LinearLayout root whose subtree has these ids, not only one produced by
 * inflate. Nothing is reassigned after construction.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.flowlayout.TagFlowLayout;

import org.quavirix.free.R;

public final class MaActivitySearchBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout rather
   * than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View etBackground;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TagFlowLayout flowLay;

  @NonNull
  public final RelativeLayout historyLay;

  @NonNull
  public final AppCompatTextView historyTxt;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivShowHotSearch;

  @NonNull
  public final RecyclerView recHotSearch;

  @NonNull
  public final RelativeLayout rlTitlebar;

  @NonNull
  public final TextView tvHotSearchHidden;

  @NonNull
  public final TextView tvSearch;

  private MaActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull View etBackground,
      @NonNull EditText etSearch, @NonNull TagFlowLayout flowLay,
      @NonNull RelativeLayout historyLay, @NonNull AppCompatTextView historyTxt,
      @NonNull ImageView ivBack, @NonNull ImageView ivSearch, @NonNull ImageView ivShowHotSearch,
      @NonNull RecyclerView recHotSearch, @NonNull RelativeLayout rlTitlebar,
      @NonNull TextView tvHotSearchHidden, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.etBackground = etBackground;
    this.etSearch = etSearch;
    this.flowLay = flowLay;
    this.historyLay = historyLay;
    this.historyTxt = historyTxt;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.ivShowHotSearch = ivShowHotSearch;
    this.recHotSearch = recHotSearch;
    this.rlTitlebar = rlTitlebar;
    this.tvHotSearchHidden = tvHotSearchHidden;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from one and stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false: attaching is done by addView below, so the value
    // returned here is the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.ma_activity_search, parent, false);
    // parent is nullable in the signature, but with attachToParent true a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.et_background;
      // findViewById searches rootView and its descendants, and its generic result is cast to the
      // local's type, so a view with this id but another class throws ClassCastException instead
      // of taking the break.
      View etBackground = rootView.findViewById(id);
      if (etBackground == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.flow_lay;
      TagFlowLayout flowLay = rootView.findViewById(id);
      if (flowLay == null) {
        break missingId;
      }

      id = R.id.history_lay;
      RelativeLayout historyLay = rootView.findViewById(id);
      if (historyLay == null) {
        break missingId;
      }

      id = R.id.history_txt;
      AppCompatTextView historyTxt = rootView.findViewById(id);
      if (historyTxt == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_show_hot_search;
      ImageView ivShowHotSearch = rootView.findViewById(id);
      if (ivShowHotSearch == null) {
        break missingId;
      }

      id = R.id.rec_hot_search;
      RecyclerView recHotSearch = rootView.findViewById(id);
      if (recHotSearch == null) {
        break missingId;
      }

      id = R.id.rl_titlebar;
      RelativeLayout rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }

      id = R.id.tv_hot_search_hidden;
      TextView tvHotSearchHidden = rootView.findViewById(id);
      if (tvHotSearchHidden == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root cast requires the layout's top
      // view to be a LinearLayout.
      return new MaActivitySearchBinding((LinearLayout) rootView, etBackground, etSearch, flowLay,
          historyLay, historyTxt, ivBack, ivSearch, ivShowHotSearch, recHotSearch, rlTitlebar,
          tvHotSearchHidden, tvSearch);
    }
    // getResourceName turns the stored int into a package:type/entry string, e.g. an absent
    // tv_search gives a name ending in id/tv_search; it throws Resources.NotFoundException if the
    // id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
