/*
 * Binds the ma_activity_msg_type layout, a LinearLayout holding two RecyclerViews, to typed
 * fields. inflate creates the view tree and hands its root to bind, while bind alone can wrap a
 * root that already exists. Both lists are found by id in a fixed order, and a missing one ends in
 * an exception naming its resource, so a constructed binding never holds null.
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

public final class MaActivityMsgTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView msgRec;

  @NonNull
  public final RecyclerView systemRec;

  private MaActivityMsgTypeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView msgRec,
      @NonNull RecyclerView systemRec) {
    this.rootView = rootView;
    this.msgRec = msgRec;
    this.systemRec = systemRec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityMsgTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityMsgTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root rather than the parent. Any attaching
    // happens on the next lines, which need a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ma_activity_msg_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityMsgTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run msg_rec first, then system_rec. The first null result breaks out of the block
    // with id still set to that view's id.
    missingId: {
      id = R.id.msg_rec;
      RecyclerView msgRec = rootView.findViewById(id);
      if (msgRec == null) {
        break missingId;
      }

      id = R.id.system_rec;
      RecyclerView systemRec = rootView.findViewById(id);
      if (systemRec == null) {
        break missingId;
      }

      return new MaActivityMsgTypeBinding((LinearLayout) rootView, msgRec, systemRec);
    }
    // The id left by the break is converted to its resource name, so the thrown message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
