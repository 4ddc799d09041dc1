// Stand-in for the RainbowAV SDK's base call screen (net.x52im.rainbowav.sdk.activity.VideoActivity,
// not served). Holds the controllers and the two video views; renders and captures nothing.
package net.x52im.rainbowav.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.vc.core.P2PController;
import com.vc.core.VcCamera;
import com.vc.core.VcController;

public class VideoActivity extends Activity {
    protected VcController myController;
    protected VcCamera myCamera;
    protected P2PController p2pController;
    /** View showing the peer's video and the one showing the own camera. */
    protected View remoteSurfaceView;
    protected View localSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myController = VcController.getInstance();
        myController.init(getApplicationContext());
        p2pController = P2PController.getInstance();
    }

    protected void initGLSurfaceView(int viewId) {
        remoteSurfaceView = findViewById(viewId);
    }

    protected void initLocalSurfaceView(int viewId) {
        localSurfaceView = findViewById(viewId);
    }

    /** Starts the call audio; false when the controller can't. */
    protected boolean audioStart() {
        Context ctx = getApplicationContext();
        if (myController == null || !myController.initAudio(ctx, 0)) return false;
        myController.startAudio();
        return true;
    }

    protected void switchCamera() {
        if (myCamera != null) myCamera.switchCamera();
    }

    protected void registerOrientationListener() {
    }

    /** Frees the media resources of this call. */
    protected void release() {
        if (myController != null) myController.uninit();
        myCamera = null;
    }
}
