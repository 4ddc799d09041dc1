/*
 * Binds the popup layout whose only required child is a RecyclerView, under a FrameLayout root.
 * inflate always creates the view unattached, adds it to the parent only on request, and then
 * calls bind. bind finds the list by id and either wraps the root and the list or throws an
 * exception that names the missing id.
 */
package org.quavirix.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.quavirix.free.R;

public final class MaPopupOrListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView popTyRec;

  private MaPopupOrListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView popTyRec) {
    this.rootView = rootView;
    this.popTyRec = popTyRec;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaPopupOrListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaPopupOrListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards lets a null parent work for the
    // one-argument overload; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ma_popup_or_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaPopupOrListBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, leaving this block always means the list id was not found.
    missingId: {
      id = R.id.pop_ty_rec;
      RecyclerView popTyRec = (RecyclerView) rootView.findViewById(id);
      if (popTyRec == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so this binding works only on a view tree whose top
      // element is that type.
      return new MaPopupOrListBinding((FrameLayout) rootView, popTyRec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
