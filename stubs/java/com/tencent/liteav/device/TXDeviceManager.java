// Stand-in for Tencent LiteAV's com.tencent.liteav.device.TXDeviceManager (not served): the
// camera switch the rooms part calls through TRTCCloud.getDeviceManager().
package com.tencent.liteav.device;

public interface TXDeviceManager {
    int switchCamera(boolean frontCamera);
}
