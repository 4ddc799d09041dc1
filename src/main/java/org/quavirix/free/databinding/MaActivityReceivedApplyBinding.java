/*
 * Gives typed access to the single RecyclerView of the ma_activity_received_apply layout and to
 * its LinearLayout root, built through either inflate overload or through bind.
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

public final class MaActivityReceivedApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView receivedRec;

  private MaActivityReceivedApplyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView receivedRec) {
    this.rootView = rootView;
    this.receivedRec = receivedRec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityReceivedApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityReceivedApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ma_activity_received_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityReceivedApplyBinding bind(@NonNull View rootView) {
    // With only one view to find, a plain if takes the place of the labelled block that the other
    // bindings use; the id still feeds the error message.
    int id = R.id.received_rec;
    RecyclerView receivedRec = (RecyclerView) rootView.findViewById(id);
    if (receivedRec == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if rootView is not a LinearLayout.
    return new MaActivityReceivedApplyBinding((LinearLayout) rootView, receivedRec);
  }
}
