/*
 * Wraps the mine_activity_suggest layout, a LinearLayout root holding a RoundTextView and an
 * AppCompatEditText, so callers reach both views through typed fields instead of repeated lookups.
 * Either inflate builds the view tree and hands its root to bind. bind finds each child by id and
 * calls the private constructor only when both exist, and otherwise throws with the name of the
 * missing id.
 */
package com.lorrefen.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.base.widget.RoundTextView;
import com.lorrefen.mine.R;

public final class MineActivitySuggestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView commitTxt;

  @NonNull
  public final AppCompatEditText contentTxt;

  private MineActivitySuggestBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView suggestCommitTxt, @NonNull AppCompatEditText suggestContentTxt) {
    this.rootView = rootView;
    this.commitTxt = suggestCommitTxt;
    this.contentTxt = suggestContentTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivitySuggestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivitySuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below lets a given parent supply layout params while
    // attaching stays under attachToParent's control; a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.mine_activity_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivitySuggestBinding bind(@NonNull View rootView) {
    // Binding stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.suggest_commit_txt;
      RoundTextView suggestCommitTxt = rootView.findViewById(id);
      if (suggestCommitTxt == null) {
        break missingId;
      }

      id = R.id.suggest_content_txt;
      AppCompatEditText suggestContentTxt = rootView.findViewById(id);
      if (suggestContentTxt == null) {
        break missingId;
      }

      return new MineActivitySuggestBinding((LinearLayout) rootView, suggestCommitTxt,
          suggestContentTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
