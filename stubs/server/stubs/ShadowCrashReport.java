/*
 * Turns Bugly's crash-report init into a no-op under Robolectric.
 */
package stubs;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side stand-in for Bugly's crash-report service, which can't be had here: under Robolectric
 * the app's init call reports nowhere, so runs and tests reach no outside host and no crash
 * handler of the SDK ends the JVM.
 */
@Implements(className = "com.tencent.bugly.crashreport.CrashReport", isInAndroidSdk = false)
public class ShadowCrashReport {

    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
