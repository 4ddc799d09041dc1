/*
 * Inflates the ma_item_buddhism_way layout and binds its RelativeLayout root to one
 * AppCompatTextView. The inflate overloads pass the new view to bind, and an instance is built
 * only when that text view exists.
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

public final class MaItemBuddhismWayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tutorialTxt;

  private MaItemBuddhismWayBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView tutorialTxt) {
    this.rootView = rootView;
    this.tutorialTxt = tutorialTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemBuddhismWayBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemBuddhismWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; addView below does it on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ma_item_buddhism_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemBuddhismWayBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.tutorial_txt;
      AppCompatTextView tutorialTxt = rootView.findViewById(id);
      if (tutorialTxt == null) {
        break missingId;
      }

      return new MaItemBuddhismWayBinding((RelativeLayout) rootView, tutorialTxt);
    }
    // Only tutorial_txt is looked up, so any error raised here names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
