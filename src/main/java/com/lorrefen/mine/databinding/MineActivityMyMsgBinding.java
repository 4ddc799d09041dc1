/*
 * Binds the layout mine_activity_my_msg, a LinearLayout root holding a RecyclerView and a
 * SmartRefreshLayout, to two public final fields. inflate creates the views and bind checks that
 * both children exist before the private constructor runs, so the fields are never null. getRoot
 * returns the same LinearLayout on every call, for the caller to place on screen.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorrefen.mine.R;

public final class MineActivityMyMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView msgRec;

  @NonNull
  public final SmartRefreshLayout refreshLay;

  private MineActivityMyMsgBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView msgRec,
      @NonNull SmartRefreshLayout refreshLay) {
    this.rootView = rootView;
    this.msgRec = msgRec;
    this.refreshLay = refreshLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityMyMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Calling this overload leaves the root unattached and without parent-derived layout params,
    // because it passes a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityMyMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point. Attaching happens in the next step,
    // so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.mine_activity_my_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityMyMsgBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing from the layout.
    int id;
    // The ids are checked in field order. A missing msg_rec is reported before refresh_lay is ever
    // looked up.
    missingId: {
      id = R.id.msg_rec;
      RecyclerView msgRec = rootView.findViewById(id);
      if (msgRec == null) {
        break missingId;
      }

      id = R.id.refresh_lay;
      SmartRefreshLayout refreshLay = rootView.findViewById(id);
      if (refreshLay == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind only accepts a view whose layout root has that
      // type.
      return new MineActivityMyMsgBinding((LinearLayout) rootView, msgRec, refreshLay);
    }
    // For example, if refresh_lay is absent, id was last set to R.id.refresh_lay, and
    // getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
