/*
 * Binds the interactive_layout layout, which has two parallel groups of six views each: an anchor
 * set and an audi set, each with camera, control row, mic, picture frame, screen image and
 * TXCloudVideoView. inflate builds the LinearLayout tree without attaching it, adds it to parent
 * on request, and passes it to bind. bind resolves all twelve children in a fixed order, anchor
 * group first, and throws a NullPointerException naming the first id it cannot find. The result
 * exposes every child as a non-null final field, and getRoot returns the LinearLayout it was bound
 * to.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class InteractiveLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView anchorCamera;

  @NonNull
  public final LinearLayout anchorControl;

  @NonNull
  public final ImageView anchorMic;

  @NonNull
  public final FrameLayout anchorPic;

  @NonNull
  public final ImageView anchorScreen;

  @NonNull
  public final TXCloudVideoView anchorVideo;

  @NonNull
  public final ImageView audiCamera;

  @NonNull
  public final LinearLayout audiControl;

  @NonNull
  public final ImageView audiMic;

  @NonNull
  public final FrameLayout audiPic;

  @NonNull
  public final ImageView audiScreen;

  @NonNull
  public final TXCloudVideoView audiVideo;

  /**
   * Private and called only from bind, after all twelve views passed their null checks, so no
   * field is ever null.
   */
  private InteractiveLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView anchorCamera,
      @NonNull LinearLayout anchorControl, @NonNull ImageView anchorMic,
      @NonNull FrameLayout anchorPic, @NonNull ImageView anchorScreen,
      @NonNull TXCloudVideoView anchorVideo, @NonNull ImageView audiCamera,
      @NonNull LinearLayout audiControl, @NonNull ImageView audiMic, @NonNull FrameLayout audiPic,
      @NonNull ImageView audiScreen, @NonNull TXCloudVideoView audiVideo) {
    this.rootView = rootView;
    this.anchorCamera = anchorCamera;
    this.anchorControl = anchorControl;
    this.anchorMic = anchorMic;
    this.anchorPic = anchorPic;
    this.anchorScreen = anchorScreen;
    this.anchorVideo = anchorVideo;
    this.audiCamera = audiCamera;
    this.audiControl = audiControl;
    this.audiMic = audiMic;
    this.audiPic = audiPic;
    this.audiScreen = audiScreen;
    this.audiVideo = audiVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InteractiveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated root rather than parent, which
    // bind needs; parent still supplies layout params.
    View root = inflater.inflate(R.layout.interactive_layout, parent, false);
    if (attachToParent) {
      // Only on this path is parent dereferenced, so attachToParent true with a null parent throws
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InteractiveLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The six anchor ids are checked before the six audi ids. If anchor_mic and audi_mic were both
    // absent, id would hold R.id.anchor_mic at the break and only that one would be reported.
    missingId: {
      id = R.id.anchor_camera;
      ImageView anchorCamera = rootView.findViewById(id);
      if (anchorCamera == null) {
        break missingId;
      }

      id = R.id.anchor_control;
      LinearLayout anchorControl = rootView.findViewById(id);
      if (anchorControl == null) {
        break missingId;
      }

      id = R.id.anchor_mic;
      ImageView anchorMic = rootView.findViewById(id);
      if (anchorMic == null) {
        break missingId;
      }

      id = R.id.anchor_pic;
      FrameLayout anchorPic = rootView.findViewById(id);
      if (anchorPic == null) {
        break missingId;
      }

      id = R.id.anchor_screen;
      ImageView anchorScreen = rootView.findViewById(id);
      if (anchorScreen == null) {
        break missingId;
      }

      id = R.id.anchor_video;
      // The generic lookup casts to TXCloudVideoView on assignment, so a different view class
      // under anchor_video throws ClassCastException instead of giving null.
      TXCloudVideoView anchorVideo = rootView.findViewById(id);
      if (anchorVideo == null) {
        break missingId;
      }

      id = R.id.audi_camera;
      ImageView audiCamera = rootView.findViewById(id);
      if (audiCamera == null) {
        break missingId;
      }

      id = R.id.audi_control;
      LinearLayout audiControl = rootView.findViewById(id);
      if (audiControl == null) {
        break missingId;
      }

      id = R.id.audi_mic;
      ImageView audiMic = rootView.findViewById(id);
      if (audiMic == null) {
        break missingId;
      }

      id = R.id.audi_pic;
      FrameLayout audiPic = rootView.findViewById(id);
      if (audiPic == null) {
        break missingId;
      }

      id = R.id.audi_screen;
      ImageView audiScreen = rootView.findViewById(id);
      if (audiScreen == null) {
        break missingId;
      }

      id = R.id.audi_video;
      TXCloudVideoView audiVideo = rootView.findViewById(id);
      if (audiVideo == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; the root cast needs the layout root to be a
      // LinearLayout.
      return new InteractiveLayoutBinding((LinearLayout) rootView, anchorCamera, anchorControl,
          anchorMic, anchorPic, anchorScreen, anchorVideo, audiCamera, audiControl, audiMic,
          audiPic, audiScreen, audiVideo);
    }
    // getResourceName maps the stored id to a readable name such as com.valtenex:id/audi_video for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
