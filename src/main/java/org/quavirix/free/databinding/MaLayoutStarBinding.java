/*
 * Binds the star layout's RelativeLayout root, its RecyclerView and its text view into one holder.
 * Both inflate overloads build the layout from its resource and end in bind, and bind can also be
 * given a view that was inflated elsewhere. bind looks each view up by ID under the root and
 * throws with the resource name of the first one it cannot find, so a returned instance has every
 * field non-null.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaLayoutStarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView sortRec;

  @NonNull
  public final AppCompatTextView sortTypeTxt;

  private MaLayoutStarBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView sortRec,
      @NonNull AppCompatTextView sortTypeTxt) {
    this.rootView = rootView;
    this.sortRec = sortRec;
    this.sortTypeTxt = sortTypeTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaLayoutStarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaLayoutStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent while attaching is
    // left to the next step; a true attachToParent therefore needs a non-null parent, since it is
    // dereferenced.
    View root = inflater.inflate(R.layout.ma_layout_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaLayoutStarBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.sort_rec;
      RecyclerView sortRec = rootView.findViewById(id);
      if (sortRec == null) {
        break missingId;
      }

      id = R.id.sort_type_txt;
      AppCompatTextView sortTypeTxt = rootView.findViewById(id);
      if (sortTypeTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new MaLayoutStarBinding((RelativeLayout) rootView, sortRec, sortTypeTxt);
    }
    // id still holds the lookup that failed: if sort_rec is found but sort_type_txt is not, the
    // message names sort_type_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
