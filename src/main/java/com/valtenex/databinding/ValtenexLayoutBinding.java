/*
 * Binds the valtenex_layout layout, a RelativeLayout holding four SubView instances, to typed
 * final fields. inflate builds the tree without attaching it, adds it to parent on request, and
 * hands it to bind. bind resolves the four SubViews in order and throws a NullPointerException
 * naming the first missing id. getRoot returns the RelativeLayout that was bound.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;
import com.valtenex.SubView;

/**
 * Binds R.layout.valtenex_layout: anchView and three audiView SubViews, all required.
 */
public final class ValtenexLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SubView anchView;

  @NonNull
  public final SubView audiView1;

  @NonNull
  public final SubView audiView2;

  @NonNull
  public final SubView audiView3;

  private ValtenexLayoutBinding(@NonNull RelativeLayout rootView, @NonNull SubView anchView,
      @NonNull SubView audiView1, @NonNull SubView audiView2, @NonNull SubView audiView3) {
    this.rootView = rootView;
    this.anchView = anchView;
    this.audiView1 = audiView1;
    this.audiView2 = audiView2;
    this.audiView3 = audiView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValtenexLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValtenexLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated layout; parent contributes layout params and
    // is used below only when attachToParent is true, where it must be non-null.
    View root = inflater.inflate(R.layout.valtenex_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValtenexLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // anch_view is checked first, then audi_view_1 to audi_view_3. The first null lookup breaks
      // out with id still set to it.
      id = R.id.anch_view;
      // The assignment casts the generic lookup result to SubView, so a different view class under
      // this id throws ClassCastException instead of giving null.
      SubView anchView = rootView.findViewById(id);
      if (anchView == null) {
        break missingId;
      }

      id = R.id.audi_view_1;
      SubView audiView1 = rootView.findViewById(id);
      if (audiView1 == null) {
        break missingId;
      }

      id = R.id.audi_view_2;
      SubView audiView2 = rootView.findViewById(id);
      if (audiView2 == null) {
        break missingId;
      }

      id = R.id.audi_view_3;
      SubView audiView3 = rootView.findViewById(id);
      if (audiView3 == null) {
        break missingId;
      }

      // Reached only when all four SubViews were found; the cast requires the root to be a
      // RelativeLayout.
      return new ValtenexLayoutBinding((RelativeLayout) rootView, anchView, audiView1, audiView2,
          audiView3);
    }
    // For example, if only audi_view_2 is absent, id holds R.id.audi_view_2 here and the message
    // ends with its resource name, such as com.valtenex:id/audi_view_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
