// Stand-in for the RainbowAV SDK's DeviceUtil (not served).
package net.x52im.rainbowav.sdk.util;

import android.os.Build;

public class DeviceUtil {
    /** 0 = video calls supported, 1 = device unsupported, 2 = SDK level unsupported. */
    public static int getDeviceVideoSupport() {
        return Build.VERSION.SDK_INT < 9 ? 2 : 0;
    }
}
