/*
 * Holds the user study content layout, which has a LinearLayout root, an edit field and two text
 * views. inflate builds the layout from its resource and passes the root to bind, and bind can
 * also be called directly on a view inflated elsewhere. The lookups run in a fixed order, and the
 * first missing ID aborts with an exception that names it, so a caller never gets a partly filled
 * instance.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaLayoutUserStudyContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText studyContentEditTxt;

  @NonNull
  public final AppCompatTextView studyContentTxt;

  @NonNull
  public final AppCompatTextView studyTypeTxt;

  private MaLayoutUserStudyContentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText studyContentEditTxt,
      @NonNull AppCompatTextView studyContentTxt, @NonNull AppCompatTextView studyTypeTxt) {
    this.rootView = rootView;
    this.studyContentEditTxt = studyContentEditTxt;
    this.studyContentTxt = studyContentTxt;
    this.studyTypeTxt = studyTypeTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaLayoutUserStudyContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaLayoutUserStudyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ma_layout_user_study_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaLayoutUserStudyContentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared throw, with id set to the
    // ID that was not found; only a complete set of views reaches the return.
    missingId: {
      id = R.id.study_content_edit_txt;
      AppCompatEditText studyContentEditTxt = rootView.findViewById(id);
      if (studyContentEditTxt == null) {
        break missingId;
      }

      id = R.id.study_content_txt;
      AppCompatTextView studyContentTxt = rootView.findViewById(id);
      if (studyContentTxt == null) {
        break missingId;
      }

      id = R.id.study_type_txt;
      AppCompatTextView studyTypeTxt = rootView.findViewById(id);
      if (studyTypeTxt == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new MaLayoutUserStudyContentBinding((LinearLayout) rootView, studyContentEditTxt,
          studyContentTxt, studyTypeTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
