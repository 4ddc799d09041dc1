/*
 * Reports whether the active network is connected and, for callers waiting on connectivity,
 * repeats that check on the main looper until it passes.
 */
package com.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Network state checks.
 */
public class NetUtil {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, as in airplane mode, info is null and the result is false.
        return info != null && info.isConnected();
    }

    /** Checks every interval ms until the network is back, then calls onNormal once. */
    public static void normalNet(Context context, Function0<Unit> onNormal, long interval) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The first check runs after one interval, not at once. While offline, the runnable
        // re-posts itself every interval until a check succeeds, and it holds the context until
        // then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNetworkConnected(context)) {
                    onNormal.invoke();
                } else {
                    handler.postDelayed(this, interval);
                }
            }
        }, interval);
    }
}
