// Stand-in for the AV SDK's camera handle (com.vc.core, native, not served): no capture, only
// remembers which camera is selected.
package com.vc.core;

public class VcCamera {
    private int cameraId = 0;

    public int getCameraId() {
        return cameraId;
    }

    public void switchCamera() {
        cameraId = cameraId == 0 ? 1 : 0;
    }
}
