/*
 * Gives typed access to the two views of the ma_activity_msg layout, whose root is a LinearLayout:
 * a RecyclerView and a BaseTitleBar. Both inflate variants pass the inflated root to bind. bind
 * looks up each view by id and either returns a complete instance or throws naming the first id it
 * could not find.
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

import com.base.widget.BaseTitleBar;

import org.quavirix.free.R;

public final class MaActivityMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView msRec;

  @NonNull
  public final BaseTitleBar msgTypeBar;

  private MaActivityMsgBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView msRec,
      @NonNull BaseTitleBar msgTypeBar) {
    this.rootView = rootView;
    this.msRec = msRec;
    this.msgTypeBar = msgTypeBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivityMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout's own root. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.ma_activity_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityMsgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id holding the failing lookup's id. If ms_rec is absent, msg_type_bar is
    // never searched and the message names ms_rec.
    missingId: {
      id = R.id.ms_rec;
      RecyclerView msRec = rootView.findViewById(id);
      if (msRec == null) {
        break missingId;
      }

      id = R.id.msg_type_bar;
      BaseTitleBar msgTypeBar = rootView.findViewById(id);
      if (msgTypeBar == null) {
        break missingId;
      }

      // The root must really be a LinearLayout, or this cast throws ClassCastException.
      return new MaActivityMsgBinding((LinearLayout) rootView, msRec, msgTypeBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
