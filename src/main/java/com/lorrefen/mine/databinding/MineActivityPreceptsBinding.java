/*
 * Binds mine_activity_precepts, a LinearLayout root with a title bar, a RecyclerView and a
 * RoundTextView, to three final fields. Both inflate overloads hand the new root to bind. bind
 * checks the three ids in a fixed order and calls the private constructor only when all are found.
 * Once bound, the fields and getRoot always return the same view objects for the life of the
 * instance.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.base.widget.RoundTextView;
import com.lorrefen.mine.R;

public final class MineActivityPreceptsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTitleBar preceptBar;

  @NonNull
  public final RecyclerView preceptRec;

  @NonNull
  public final RoundTextView preceptTxt;

  /**
   * Private, so instances exist only through bind, after every view has been confirmed non-null.
   */
  private MineActivityPreceptsBinding(@NonNull LinearLayout rootView, @NonNull BaseTitleBar preceptBar,
      @NonNull RecyclerView preceptRec, @NonNull RoundTextView preceptTxt) {
    this.rootView = rootView;
    this.preceptBar = preceptBar;
    this.preceptRec = preceptRec;
    this.preceptTxt = preceptTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityPreceptsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and false, so the root comes
    // back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityPreceptsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching layout params. addView below does
    // the attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_activity_precepts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityPreceptsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing from the layout.
    int id;
    // If precept_bar is missing, the block exits at once and precept_rec and precept_txt are never
    // looked up.
    missingId: {
      id = R.id.precept_bar;
      BaseTitleBar preceptBar = rootView.findViewById(id);
      if (preceptBar == null) {
        break missingId;
      }

      id = R.id.precept_rec;
      RecyclerView preceptRec = rootView.findViewById(id);
      if (preceptRec == null) {
        break missingId;
      }

      id = R.id.precept_txt;
      // The view under precept_txt must be a RoundTextView, because the unchecked cast from
      // findViewById would otherwise throw before the null test.
      RoundTextView preceptTxt = rootView.findViewById(id);
      if (preceptTxt == null) {
        break missingId;
      }

      // The cast holds only when the layout's root element is a LinearLayout.
      return new MineActivityPreceptsBinding((LinearLayout) rootView, preceptBar, preceptRec, preceptTxt);
    }
    // For example, with precept_rec absent, id equals R.id.precept_rec here, and the message
    // carries its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
