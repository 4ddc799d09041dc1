/*
 * Binds the course pop-up, whose FrameLayout root holds one MaxHeightRecyclerView. inflate builds
 * the layout from its resource and hands the root to bind, and bind can also be called on a view
 * inflated elsewhere. If the list's ID is not found, bind throws with its resource name, so an
 * instance always holds a non-null popRec.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.widget.MaxHeightRecyclerView;

import org.quavirix.free.R;

public final class MaPopupCourseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView popRec;

  private MaPopupCourseBinding(@NonNull FrameLayout rootView,
      @NonNull MaxHeightRecyclerView popRec) {
    this.rootView = rootView;
    this.popRec = popRec;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaPopupCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaPopupCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sizes the root here; the attaching below dereferences parent, so it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ma_popup_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaPopupCourseBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.pop_rec;
      // A view with this ID that is not a MaxHeightRecyclerView makes the assignment throw
      // ClassCastException rather than reach the missing-view path.
      MaxHeightRecyclerView popRec = rootView.findViewById(id);
      if (popRec == null) {
        break missingId;
      }

      // The root passed to bind must be a FrameLayout, or this cast throws.
      return new MaPopupCourseBinding((FrameLayout) rootView, popRec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
