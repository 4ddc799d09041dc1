/*
 * Wraps the layout mine_activity_message_detail, whose root is a LinearLayout, and exposes its
 * title bar and web view as final fields so callers need no lookups. Both inflate overloads lead
 * into bind. bind finds each child by id and only then calls the private constructor, so every
 * instance holds non-null views. Callers create it once, read the fields, and attach getRoot to
 * their host.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;
import com.lorrefen.mine.R;

public final class MineActivityMessageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTitleBar msgBar;

  @NonNull
  public final WebView wvMessage;

  private MineActivityMessageDetailBinding(@NonNull LinearLayout rootView, @NonNull BaseTitleBar msgBar,
      @NonNull WebView wvMessage) {
    this.rootView = rootView;
    this.msgBar = msgBar;
    this.wvMessage = wvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false holds off
    // attaching. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.mine_activity_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityMessageDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing from the layout.
    int id;
    missingId: {
      id = R.id.msg_bar;
      BaseTitleBar msgBar = rootView.findViewById(id);
      if (msgBar == null) {
        break missingId;
      }

      id = R.id.wv_message;
      // findViewById returns the declared type by an unchecked cast, so a view with this id that
      // is not a WebView fails here with ClassCastException.
      WebView wvMessage = rootView.findViewById(id);
      if (wvMessage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException.
      return new MineActivityMessageDetailBinding((LinearLayout) rootView, msgBar, wvMessage);
    }
    // If msg_bar is found but wv_message is not, id still holds R.id.wv_message at the break. The
    // message then names that entry in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
