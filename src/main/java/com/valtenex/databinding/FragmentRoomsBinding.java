/*
 * Binds the fragment_rooms layout, whose LinearLayout root holds a RecyclerView, a plain View and
 * a SmartRefreshLayout, to typed final fields. inflate creates the tree without attaching it,
 * optionally adds it to parent, then calls bind. bind looks up the three children in order and
 * throws a NullPointerException naming the first missing id.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentRoomsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView courseRec;

  @NonNull
  public final View roomFakeView;

  @NonNull
  public final SmartRefreshLayout roomRefresh;

  private FragmentRoomsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView courseRec,
      @NonNull View roomFakeView, @NonNull SmartRefreshLayout roomRefresh) {
    this.rootView = rootView;
    this.courseRec = courseRec;
    this.roomFakeView = roomFakeView;
    this.roomRefresh = roomRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the inflated LinearLayout; the optional
    // attach is done by hand so the same root is bound either way.
    View root = inflater.inflate(R.layout.fragment_rooms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run course_rec, room_fake_view, room_refresh, and the first null one leaves the
    // block with id still set to it.
    missingId: {
      id = R.id.course_rec;
      RecyclerView courseRec = rootView.findViewById(id);
      if (courseRec == null) {
        break missingId;
      }

      id = R.id.room_fake_view;
      // Typed only as View, so any view class with this id is accepted; the other two lookups fail
      // with ClassCastException on a different class.
      View roomFakeView = rootView.findViewById(id);
      if (roomFakeView == null) {
        break missingId;
      }

      id = R.id.room_refresh;
      SmartRefreshLayout roomRefresh = rootView.findViewById(id);
      if (roomRefresh == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentRoomsBinding((LinearLayout) rootView, courseRec, roomFakeView,
          roomRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
