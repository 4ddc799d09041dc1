/*
 * Binds the ma_layout_apply_info layout, whose top view is a LinearLayout, to four text views.
 * inflate feeds the new root to bind. bind looks up the views in order and returns a binding only
 * when all four are present, otherwise it throws with the first missing ID. getRoot returns the
 * LinearLayout type, matching the cast in bind.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

/**
 * Private top view, exposed only through getRoot as a LinearLayout.
 */
public final class MaLayoutApplyInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView contentTypeOne;

  @NonNull
  public final AppCompatTextView contentTypeSecond;

  @NonNull
  public final AppCompatTextView contentTypeThird;

  @NonNull
  public final AppCompatTextView contentTypeTxt;

  private MaLayoutApplyInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView contentTypeOne, @NonNull AppCompatTextView contentTypeSecond,
      @NonNull AppCompatTextView contentTypeThird, @NonNull AppCompatTextView contentTypeTxt) {
    this.rootView = rootView;
    this.contentTypeOne = contentTypeOne;
    this.contentTypeSecond = contentTypeSecond;
    this.contentTypeThird = contentTypeThird;
    this.contentTypeTxt = contentTypeTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaLayoutApplyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaLayoutApplyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root for bind; when attachToParent is
    // true, the root is added by addView next.
    View root = inflater.inflate(R.layout.ma_layout_apply_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaLayoutApplyInfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Lookups run in this order: content_type_one, second, third, then txt. If content_type_third
    // and content_type_txt are both absent, the break at third skips the txt lookup and only third
    // is reported.
    missingId: {
      id = R.id.content_type_one;
      AppCompatTextView contentTypeOne = rootView.findViewById(id);
      if (contentTypeOne == null) {
        break missingId;
      }

      id = R.id.content_type_second;
      AppCompatTextView contentTypeSecond = rootView.findViewById(id);
      if (contentTypeSecond == null) {
        break missingId;
      }

      id = R.id.content_type_third;
      AppCompatTextView contentTypeThird = rootView.findViewById(id);
      if (contentTypeThird == null) {
        break missingId;
      }

      id = R.id.content_type_txt;
      AppCompatTextView contentTypeTxt = rootView.findViewById(id);
      if (contentTypeTxt == null) {
        break missingId;
      }

      // Here the root is cast to LinearLayout; passing a view of another type to bind throws
      // ClassCastException.
      return new MaLayoutApplyInfoBinding((LinearLayout) rootView, contentTypeOne,
          contentTypeSecond, contentTypeThird, contentTypeTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
