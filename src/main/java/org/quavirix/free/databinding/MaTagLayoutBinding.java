/*
 * Binds a layout whose root view is itself the tag text, a RoundTextView. Unlike bindings that
 * search for children, bind does no id lookup. It rejects a null root and then uses that same view
 * both as the root and as tagTxt. Callers therefore change the tag's text through tagTxt, and that
 * is the whole inflated view.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.widget.RoundTextView;

import org.quavirix.free.R;

public final class MaTagLayoutBinding implements ViewBinding {
  @NonNull
  private final RoundTextView rootView;

  @NonNull
  public final RoundTextView tagTxt;

  private MaTagLayoutBinding(@NonNull RoundTextView rootView, @NonNull RoundTextView tagTxt) {
    this.rootView = rootView;
    this.tagTxt = tagTxt;
  }

  @Override
  @NonNull
  public RoundTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ma_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaTagLayoutBinding bind(@NonNull View rootView) {
    // The parameter is marked non-null, yet it is still checked at run time, so a null root fails
    // here with the message rootView and not later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById call is made: the tag text is the root object itself, so tagTxt and getRoot
    // return the same instance.
    RoundTextView tagTxt = (RoundTextView) rootView;

    // Any root that is not a RoundTextView throws ClassCastException at these casts, not a
    // missing-id error.
    return new MaTagLayoutBinding((RoundTextView) rootView, tagTxt);
  }
}
