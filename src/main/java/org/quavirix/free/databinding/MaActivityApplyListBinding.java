/*
 * Binds the one RecyclerView of the ma_activity_apply_list layout to a final field, with a
 * LinearLayout as root. Both inflate overloads end in bind, which finds the view by id and throws
 * NullPointerException naming that id when it is absent, so applyUserRec is never null in a
 * returned binding.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaActivityApplyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView applyUserRec;

  private MaActivityApplyListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView applyUserRec) {
    this.rootView = rootView;
    this.applyUserRec = applyUserRec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityApplyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityApplyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attachToParent adds the view afterwards and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ma_activity_apply_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityApplyListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.apply_user_rec;
      RecyclerView applyUserRec = rootView.findViewById(id);
      if (applyUserRec == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new MaActivityApplyListBinding((LinearLayout) rootView, applyUserRec);
    }
    // With a single lookup, the only id that can be reported here is apply_user_rec.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
