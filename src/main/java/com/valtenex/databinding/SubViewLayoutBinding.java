/*
 * Binds the sub_view_layout, a RelativeLayout with a video view, a FrameLayout named videoPic, a
 * user name text and a controlBar with camera, mic, switch-user and cancel-call images. Callers
 * get an instance only through bind, either directly or via inflate, and bind fills all eight
 * child fields or throws. Lookups run in the fixed order below, so when several ids are missing
 * only the first in that order is reported.
 */
package com.valtenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valtenex.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 *
 * 连麦的布局，摄像头切换，麦和取消连麦
 *
 *
 */
public final class SubViewLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView camera;

    @NonNull
    public final ImageView cancelCall;

    @NonNull
    public final LinearLayout controlBar;

    @NonNull
    public final ImageView mic;

    @NonNull
    public final ImageView switchUser;

    /**
     * Declared as TXCloudVideoView, so the tx_video element in the layout must be that type or a
     * subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final TXCloudVideoView txVideo;

    @NonNull
    public final TextView userName;

    @NonNull
    public final FrameLayout videoPic;

    private SubViewLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView camera,
            @NonNull ImageView cancelCall, @NonNull LinearLayout controlBar,
            @NonNull ImageView mic, @NonNull ImageView switchUser,
            @NonNull TXCloudVideoView txVideo, @NonNull TextView userName,
            @NonNull FrameLayout videoPic) {
        this.rootView = rootView;
        this.camera = camera;
        this.cancelCall = cancelCall;
        this.controlBar = controlBar;
        this.mic = mic;
        this.switchUser = switchUser;
        this.txVideo = txVideo;
        this.userName = userName;
        this.videoPic = videoPic;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is used only for the root's layout params; attachToParent set to
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.sub_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubViewLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A labelled block lets every failed lookup jump to one shared error path instead of
        // repeating the throw for each of the eight views.
        missingId: {
            id = R.id.camera;
            ImageView camera = rootView.findViewById(id);
            if (camera == null) {
                break missingId;
            }

            id = R.id.cancel_call;
            ImageView cancelCall = rootView.findViewById(id);
            if (cancelCall == null) {
                break missingId;
            }

            id = R.id.control_bar;
            // controlBar is looked up by its own id rather than taken from the root, so it must be
            // a descendant LinearLayout, not the RelativeLayout root.
            LinearLayout controlBar = rootView.findViewById(id);
            if (controlBar == null) {
                break missingId;
            }

            id = R.id.mic;
            ImageView mic = rootView.findViewById(id);
            if (mic == null) {
                break missingId;
            }

            id = R.id.switch_user;
            ImageView switchUser = rootView.findViewById(id);
            if (switchUser == null) {
                break missingId;
            }

            id = R.id.tx_video;
            TXCloudVideoView txVideo = rootView.findViewById(id);
            if (txVideo == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = rootView.findViewById(id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.video_pic;
            FrameLayout videoPic = rootView.findViewById(id);
            if (videoPic == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, after all lookups, so a root of
            // another type throws ClassCastException even when every child was found.
            return new SubViewLayoutBinding((RelativeLayout) rootView, camera, cancelCall,
                    controlBar, mic, switchUser, txVideo, userName, videoPic);
        }
        // With mic missing, for example, id still equals R.id.mic and the message ends with that
        // id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
