/*
 * Exposes the views of the ma_activity_new_apply_complete layout, a RelativeLayout root containing
 * a title bar, an image, two text views and a text view in the button field. inflate produces the
 * view tree and delegates to bind, and bind can also be used on its own with an inflated root.
 * bind resolves all five views by id in a fixed order and stops with an exception at the first
 * missing one, so any instance it returns has every field set.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.base.widget.BaseTitleBar;

import org.quavirix.free.R;

public final class MaActivityNewApplyCompleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView applyCompleteBtn;

  @NonNull
  public final AppCompatTextView applyCompleteContentTxt;

  @NonNull
  public final AppCompatImageView applyCompleteImg;

  @NonNull
  public final BaseTitleBar applyCompleteTitle;

  @NonNull
  public final AppCompatTextView applyCompleteTitleTxt;

  /**
   * Private because only bind can guarantee that all arguments are non-null.
   */
  private MaActivityNewApplyCompleteBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView applyCompleteBtn,
      @NonNull AppCompatTextView applyCompleteContentTxt,
      @NonNull AppCompatImageView applyCompleteImg, @NonNull BaseTitleBar applyCompleteTitle,
      @NonNull AppCompatTextView applyCompleteTitleTxt) {
    this.rootView = rootView;
    this.applyCompleteBtn = applyCompleteBtn;
    this.applyCompleteContentTxt = applyCompleteContentTxt;
    this.applyCompleteImg = applyCompleteImg;
    this.applyCompleteTitle = applyCompleteTitle;
    this.applyCompleteTitleTxt = applyCompleteTitleTxt;
  }

  /**
   * Returns the stored root with its concrete RelativeLayout type, so no cast is needed at the
   * call site.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for a root that will be attached later, for example as an activity's
   * content view.
   */
  @NonNull
  public static MaActivityNewApplyCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaActivityNewApplyCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result the layout's root, and the explicit addView below handles
    // attaching. That step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ma_activity_new_apply_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaActivityNewApplyCompleteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step records its id before the search, and a null result breaks out. If
    // apply_complete_img is absent, the two views before it are already resolved, the last two are
    // skipped, and the error names apply_complete_img.
    missingId: {
      id = R.id.apply_complete_btn;
      AppCompatTextView applyCompleteBtn = rootView.findViewById(id);
      if (applyCompleteBtn == null) {
        break missingId;
      }

      id = R.id.apply_complete_content_txt;
      AppCompatTextView applyCompleteContentTxt = rootView.findViewById(id);
      if (applyCompleteContentTxt == null) {
        break missingId;
      }

      id = R.id.apply_complete_img;
      AppCompatImageView applyCompleteImg = rootView.findViewById(id);
      if (applyCompleteImg == null) {
        break missingId;
      }

      id = R.id.apply_complete_title;
      BaseTitleBar applyCompleteTitle = rootView.findViewById(id);
      if (applyCompleteTitle == null) {
        break missingId;
      }

      id = R.id.apply_complete_title_txt;
      AppCompatTextView applyCompleteTitleTxt = rootView.findViewById(id);
      if (applyCompleteTitleTxt == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException before a
      // binding is built.
      return new MaActivityNewApplyCompleteBinding((RelativeLayout) rootView, applyCompleteBtn,
          applyCompleteContentTxt, applyCompleteImg, applyCompleteTitle, applyCompleteTitleTxt);
    }
    // Only a break reaches this line. The numeric id becomes its resource name for the message,
    // and getResourceName itself throws Resources.NotFoundException for an id these resources do
    // not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
