/*
 * Binds the ma_activity_sort layout, a RelativeLayout root, to ten plain views and three nested
 * MaLayoutStarBinding objects. bind finds each id in a fixed order. For the three included rows it
 * first finds the container View, then passes it to MaLayoutStarBinding.bind and stores that
 * binding instead of the View. Only when every lookup succeeds does it construct the binding, so
 * callers reach the children of those rows through customerServiceL, goodsQualityL and logisticsL.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.base.widget.emptyview.MulRelativeLayout;

import org.quavirix.free.R;

/**
 * All fields are final and assigned once, so the binding stays tied to the tree it was built from.
 */
public final class MaActivitySortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countTxt;

  /**
   * A sub-binding, not a view: its fields give access to the children of the container found under
   * customer_service_l.
   */
  @NonNull
  public final MaLayoutStarBinding customerServiceL;

  @NonNull
  public final AppCompatEditText feedRemarkTxt;

  /**
   * Same pattern as customerServiceL, for the goods_quality_l container; logisticsL below does the
   * same for logistics_l.
   */
  @NonNull
  public final MaLayoutStarBinding goodsQualityL;

  @NonNull
  public final MaLayoutStarBinding logisticsL;

  @NonNull
  public final MulRelativeLayout mulFeedLay;

  @NonNull
  public final AppCompatTextView queT;

  @NonNull
  public final AppCompatTextView questTxt;

  @NonNull
  public final BaseTitleBar starBar;

  @NonNull
  public final RelativeLayout starCommitLay;

  @NonNull
  public final AppCompatTextView starCommitTxt;

  @NonNull
  public final LinearLayout starLay;

  @NonNull
  public final RecyclerView starQuestRec;

  /**
   * Receives the three star rows already wrapped in bindings, so the constructor itself does no
   * lookups.
   */
  private MaActivitySortBinding(@NonNull RelativeLayout rootView, @NonNull TextView countTxt,
      @NonNull MaLayoutStarBinding customerServiceL, @NonNull AppCompatEditText feedRemarkTxt,
      @NonNull MaLayoutStarBinding goodsQualityL, @NonNull MaLayoutStarBinding logisticsL,
      @NonNull MulRelativeLayout mulFeedLay, @NonNull AppCompatTextView queT,
      @NonNull AppCompatTextView questTxt, @NonNull BaseTitleBar starBar,
      @NonNull RelativeLayout starCommitLay, @NonNull AppCompatTextView starCommitTxt,
      @NonNull LinearLayout starLay, @NonNull RecyclerView starQuestRec) {
    this.rootView = rootView;
    this.countTxt = countTxt;
    this.customerServiceL = customerServiceL;
    this.feedRemarkTxt = feedRemarkTxt;
    this.goodsQualityL = goodsQualityL;
    this.logisticsL = logisticsL;
    this.mulFeedLay = mulFeedLay;
    this.queT = queT;
    this.questTxt = questTxt;
    this.starBar = starBar;
    this.starCommitLay = starCommitLay;
    this.starCommitTxt = starCommitTxt;
    this.starLay = starLay;
    this.starQuestRec = starQuestRec;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivitySortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivitySortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; the addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ma_activity_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivitySortBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any null breaks out of this block to the throw below; only a full pass reaches the return,
    // so no partly built binding escapes.
    missingId: {
      id = R.id.count_txt;
      TextView countTxt = rootView.findViewById(id);
      if (countTxt == null) {
        break missingId;
      }

      id = R.id.customer_service_l;
      // The included row is fetched as a plain View because only its container id is known at this
      // level; its children are resolved by MaLayoutStarBinding.bind in the next step.
      View customerServiceL = rootView.findViewById(id);
      if (customerServiceL == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, so the nested bind never receives null and
      // runs before any later view in this layout is looked up.
      MaLayoutStarBinding binding_customerServiceL = MaLayoutStarBinding.bind(customerServiceL);

      id = R.id.feed_remark_txt;
      AppCompatEditText feedRemarkTxt = rootView.findViewById(id);
      if (feedRemarkTxt == null) {
        break missingId;
      }

      id = R.id.goods_quality_l;
      View goodsQualityL = rootView.findViewById(id);
      if (goodsQualityL == null) {
        break missingId;
      }
      MaLayoutStarBinding binding_goodsQualityL = MaLayoutStarBinding.bind(goodsQualityL);

      id = R.id.logistics_l;
      View logisticsL = rootView.findViewById(id);
      if (logisticsL == null) {
        break missingId;
      }
      MaLayoutStarBinding binding_logisticsL = MaLayoutStarBinding.bind(logisticsL);

      id = R.id.mul_feed_lay;
      MulRelativeLayout mulFeedLay = rootView.findViewById(id);
      if (mulFeedLay == null) {
        break missingId;
      }

      id = R.id.que_t;
      AppCompatTextView queT = rootView.findViewById(id);
      if (queT == null) {
        break missingId;
      }

      id = R.id.quest_txt;
      AppCompatTextView questTxt = rootView.findViewById(id);
      if (questTxt == null) {
        break missingId;
      }

      id = R.id.star_bar;
      BaseTitleBar starBar = rootView.findViewById(id);
      if (starBar == null) {
        break missingId;
      }

      id = R.id.star_commit_lay;
      RelativeLayout starCommitLay = rootView.findViewById(id);
      if (starCommitLay == null) {
        break missingId;
      }

      id = R.id.star_commit_txt;
      AppCompatTextView starCommitTxt = rootView.findViewById(id);
      if (starCommitTxt == null) {
        break missingId;
      }

      id = R.id.star_lay;
      LinearLayout starLay = rootView.findViewById(id);
      if (starLay == null) {
        break missingId;
      }

      id = R.id.star_quest_rec;
      RecyclerView starQuestRec = rootView.findViewById(id);
      if (starQuestRec == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; otherwise a ClassCastException
      // is thrown after all lookups have passed.
      return new MaActivitySortBinding((RelativeLayout) rootView, countTxt,
          binding_customerServiceL, feedRemarkTxt, binding_goodsQualityL, binding_logisticsL,
          mulFeedLay, queT, questTxt, starBar, starCommitLay, starCommitTxt, starLay, starQuestRec);
    }
    // The failing id is reported by resource name. For example, a missing customer_service_l gives
    // org.quavirix.free:id/customer_service_l.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is named; lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
