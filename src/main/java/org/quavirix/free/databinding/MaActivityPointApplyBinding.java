/*
 * Gives typed access to five child views of the ma_activity_point_apply layout and to its
 * RelativeLayout root. The inflate overloads inflate the layout and pass its root to bind. bind
 * finds each view by id and builds the binding only when all five exist; otherwise it throws a
 * NullPointerException that names the first missing id.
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

import org.quavirix.free.R;

public final class MaActivityPointApplyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView appTx;

  /**
   * BaseTitleBar comes from the project's widget library; the lookup in bind casts to it and fails
   * with ClassCastException if apply_bar has another type.
   */
  @NonNull
  public final BaseTitleBar applyBar;

  @NonNull
  public final AppCompatTextView applyNextTxt;

  /**
   * Only the RecyclerView instance is bound here; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView pointApplyRec;

  @NonNull
  public final AppCompatTextView userAdsTxt;

  private MaActivityPointApplyBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView appTx, @NonNull BaseTitleBar applyBar,
      @NonNull AppCompatTextView applyNextTxt, @NonNull RecyclerView pointApplyRec,
      @NonNull AppCompatTextView userAdsTxt) {
    this.rootView = rootView;
    this.appTx = appTx;
    this.applyBar = applyBar;
    this.applyNextTxt = applyNextTxt;
    this.pointApplyRec = pointApplyRec;
    this.userAdsTxt = userAdsTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityPointApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityPointApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the layout's own; attaching, when asked
    // for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.ma_activity_point_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityPointApplyBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.app_tx;
      AppCompatTextView appTx = (AppCompatTextView) rootView.findViewById(id);
      if (appTx == null) {
        break missingId;
      }

      id = R.id.apply_bar;
      BaseTitleBar applyBar = (BaseTitleBar) rootView.findViewById(id);
      if (applyBar == null) {
        break missingId;
      }

      id = R.id.apply_next_txt;
      AppCompatTextView applyNextTxt = (AppCompatTextView) rootView.findViewById(id);
      if (applyNextTxt == null) {
        break missingId;
      }

      id = R.id.point_apply_rec;
      RecyclerView pointApplyRec = (RecyclerView) rootView.findViewById(id);
      if (pointApplyRec == null) {
        break missingId;
      }

      id = R.id.user_ads_txt;
      AppCompatTextView userAdsTxt = (AppCompatTextView) rootView.findViewById(id);
      if (userAdsTxt == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout, so binding a view tree whose root is any other class
      // throws ClassCastException.
      return new MaActivityPointApplyBinding((RelativeLayout) rootView, appTx, applyBar,
          applyNextTxt, pointApplyRec, userAdsTxt);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
