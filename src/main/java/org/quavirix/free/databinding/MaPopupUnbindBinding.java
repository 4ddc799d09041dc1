/*
 * Binds the popup layout with a cancel text and a commit text under a RelativeLayout root. The
 * inflate overloads both end in bind. bind finds the two texts in order, cancel first and then
 * commit, and returns a holder with final references to them. If either text is absent, the code
 * resolves the id it was looking for into a resource name and throws.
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

public final class MaPopupUnbindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView popCancelTxt;

  @NonNull
  public final AppCompatTextView popCommitTxt;

  private MaPopupUnbindBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView popCancelTxt, @NonNull AppCompatTextView popCommitTxt) {
    this.rootView = rootView;
    this.popCancelTxt = popCancelTxt;
    this.popCommitTxt = popCommitTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaPopupUnbindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaPopupUnbindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is separate from inflation, so the returned binding is the same whether or not
    // the view was added to the parent.
    View root = inflater.inflate(R.layout.ma_popup_unbind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaPopupUnbindBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup; when both views are missing, the message names the cancel
    // id because it is checked first.
    missingId: {
      id = R.id.pop_cancel_txt;
      AppCompatTextView popCancelTxt = (AppCompatTextView) rootView.findViewById(id);
      if (popCancelTxt == null) {
        break missingId;
      }

      id = R.id.pop_commit_txt;
      AppCompatTextView popCommitTxt = (AppCompatTextView) rootView.findViewById(id);
      if (popCommitTxt == null) {
        break missingId;
      }

      // The holder is built only when both texts exist, and it needs the root to be a
      // RelativeLayout.
      return new MaPopupUnbindBinding((RelativeLayout) rootView, popCancelTxt, popCommitTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
