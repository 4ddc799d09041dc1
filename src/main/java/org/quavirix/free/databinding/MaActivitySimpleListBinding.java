/*
 * Binds the ma_activity_simple_list layout, whose root is a LinearLayout, to three views: the
 * rlTitle container and two ImageViews. inflate creates the view tree and delegates to bind, which
 * requires all three ids to resolve before it builds the binding.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaActivitySimpleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ImageView simpleMsgIm;

  @NonNull
  public final ImageView simpleReturnIm;

  /**
   * Private, so the only way in is bind, after every lookup has succeeded.
   */
  private MaActivitySimpleListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTitle, @NonNull ImageView simpleMsgIm,
      @NonNull ImageView simpleReturnIm) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.simpleMsgIm = simpleMsgIm;
    this.simpleReturnIm = simpleReturnIm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaActivitySimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivitySimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the root take layout params from it; the manual
    // addView then attaches it, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ma_activity_simple_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivitySimpleListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the order rl_title, simple_msg_im, simple_return_im; the first null breaks to
    // the throw, so a layout missing both images reports only simple_msg_im.
    missingId: {
      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.simple_msg_im;
      ImageView simpleMsgIm = rootView.findViewById(id);
      if (simpleMsgIm == null) {
        break missingId;
      }

      id = R.id.simple_return_im;
      ImageView simpleReturnIm = rootView.findViewById(id);
      if (simpleReturnIm == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or a ClassCastException is thrown.
      return new MaActivitySimpleListBinding((LinearLayout) rootView, rlTitle, simpleMsgIm,
          simpleReturnIm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
