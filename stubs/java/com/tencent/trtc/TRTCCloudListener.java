// Stand-in for Tencent TRTC SDK's com.tencent.trtc.TRTCCloudListener (not served): the callbacks
// the rooms part overrides, all empty by default.
package com.tencent.trtc;

import android.os.Bundle;

/**
 * Declares only a subset of the SDK listener's callbacks, so an override of any other callback
 * does not compile against this stub.
 */
public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extraInfo) {}
    public void onEnterRoom(long result) {}
    public void onExitRoom(int reason) {}
    public void onSwitchRole(int errCode, String errMsg) {}
    public void onRemoteUserEnterRoom(String userId) {}
    public void onRemoteUserLeaveRoom(String userId, int reason) {}
    public void onUserVideoAvailable(String userId, boolean available) {}
    public void onUserAudioAvailable(String userId, boolean available) {}
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {}
    public void onRemoteVideoStatusUpdated(String userId, int streamType, int status, int reason, Bundle extraInfo) {}
    public void onConnectionLost() {}
    public void onConnectionRecovery() {}
}
