/*
 * Binds the live_sub_view_layout layout, a RelativeLayout whose one child of interest is a
 * TXCloudVideoView. inflate builds the tree and calls bind, which fails with a
 * NullPointerException naming live_video if that view is absent.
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
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class LiveSubViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TXCloudVideoView liveVideo;

  private LiveSubViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TXCloudVideoView liveVideo) {
    this.rootView = rootView;
    this.liveVideo = liveVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSubViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSubViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned root as the inflated layout; parent, if attachToParent is
    // true, must be non-null for the addView below.
    View root = inflater.inflate(R.layout.live_sub_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSubViewLayoutBinding bind(@NonNull View rootView) {
    // id is set before the lookup so the failure message can name the view that was not found.
    int id;
    missingId: {
      id = R.id.live_video;
      TXCloudVideoView liveVideo = rootView.findViewById(id);
      if (liveVideo == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LiveSubViewLayoutBinding((RelativeLayout) rootView, liveVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
