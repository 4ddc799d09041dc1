/*
 * Inflates the ma_item_foot_pri layout and binds its RelativeLayout root to a nested RecyclerView
 * and an AppCompatTextView. Both inflate overloads end in bind, which checks the two children in
 * order and only then calls the private constructor, so both public fields are non-null.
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

import org.quavirix.free.R;

public final class MaItemFootPriBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView itemFootRec;

  @NonNull
  public final AppCompatTextView itemFootTimeTxt;

  private MaItemFootPriBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView itemFootRec, @NonNull AppCompatTextView itemFootTimeTxt) {
    this.rootView = rootView;
    this.itemFootRec = itemFootRec;
    this.itemFootTimeTxt = itemFootTimeTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaItemFootPriBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and takes its layout params from no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaItemFootPriBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through the addView below, so attachToParent set to true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.ma_item_foot_pri, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaItemFootPriBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.item_foot_rec;
      RecyclerView itemFootRec = rootView.findViewById(id);
      if (itemFootRec == null) {
        break missingId;
      }

      id = R.id.item_foot_time_txt;
      AppCompatTextView itemFootTimeTxt = rootView.findViewById(id);
      if (itemFootTimeTxt == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; otherwise
      // ClassCastException is thrown rather than the missing-view error.
      return new MaItemFootPriBinding((RelativeLayout) rootView, itemFootRec, itemFootTimeTxt);
    }
    // If both children are missing, the RecyclerView is checked first, so the message names
    // item_foot_rec.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
