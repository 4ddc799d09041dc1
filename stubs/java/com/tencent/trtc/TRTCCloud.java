// Stand-in for Tencent TRTC SDK's com.tencent.trtc.TRTCCloud (not served; the real one needs
// Tencent's cloud and an app id). Plain: no capture, no media. Entering a room reports a local
// entry with no remote users, exiting and role switches report success, on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    /**
     * Here switchCamera switches nothing and always returns 0, while the SDK's device manager
     * switches the capturing camera.
     */
    private final TXDeviceManager deviceManager = frontCamera -> 0;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void setListener(TRTCCloudListener listener) { this.listener = listener; }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        // Params and scene are ignored here and the result is always 1, while the SDK reports the
        // milliseconds entering took, or a negative error code.
        main.post(() -> { if (listener != null) listener.onEnterRoom(1); });
    }

    public void exitRoom() {
        main.post(() -> { if (listener != null) listener.onExitRoom(0); });
    }

    public void switchRole(int role) {
        main.post(() -> { if (listener != null) listener.onSwitchRole(0, ""); });
    }

    /**
     * What the cloud reports when another member of the room starts or stops sending video and
     * audio; there is no cloud here, so a run or a test that plays that member calls it.
     */
    public void remoteUser(String userId, boolean sending) {
        main.post(() -> {
            if (listener == null) return;
            if (sending) listener.onRemoteUserEnterRoom(userId);
            listener.onUserVideoAvailable(userId, sending);
            listener.onUserAudioAvailable(userId, sending);
            if (!sending) listener.onRemoteUserLeaveRoom(userId, 0);
        });
    }

    public TXDeviceManager getDeviceManager() { return deviceManager; }

    public void setVideoEncoderMirror(boolean mirror) {}
    public void setGSensorMode(int mode) {}
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {}
    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {}
    public void setVideoEncoderRotation(int rotation) {}
    /**
     * These bodies are empty here, while the SDK starts or stops the camera, microphone, rendering
     * and capture.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {}
    public void stopLocalPreview() {}
    public void startLocalAudio(int quality) {}
    public void stopLocalAudio() {}
    public void muteLocalAudio(boolean mute) {}
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {}
    public void stopRemoteView(String userId) {}
    public void stopRemoteView(String userId, int streamType) {}
    public void startScreenCapture(int streamType, TRTCCloudDef.TRTCVideoEncParam encParams,
            TRTCCloudDef.TRTCScreenShareParams shareParams) {}
    public void stopScreenCapture() {}
}
