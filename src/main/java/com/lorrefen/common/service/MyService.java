/*
 * A started service that logs network connect and disconnect events and switches of the app
 * between foreground and background. Its listeners are registered in onStartCommand and removed in
 * onDestroy. Returning START_STICKY asks the system to recreate the service after it is killed.
 */
package com.lorrefen.common.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import com.base.util.LogUtil;
import com.blankj.utilcode.util.NetworkUtils;

public class MyService extends Service implements
        NetworkUtils.OnNetworkStatusChangedListener,
        Utils.OnAppStatusChangedListener {

    /**
     * Returns null, so bindService callers get no binder and the service works only when started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

     @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Removes the listeners added in onStartCommand before the service is torn down. Without
        // this, the utilities would keep calling into a destroyed service.
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        AppUtils.unregisterAppStatusChangedListener(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //监听网络状态与应用前后台切换
        NetworkUtils.registerNetworkStatusChangedListener(this);
        AppUtils.registerAppStatusChangedListener(this);
        //在service被kill时被重新唤醒
        return START_STICKY;
    }

    //网络连接状态回调
    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        // The networkType argument is ignored, so every connection type produces the same log
        // line.
        LogUtil.d("service：网络已重新连接");
    }

    @Override
    public void onDisconnected() {
        LogUtil.d("service：网络已断开");
    }

    //应用前后台切换监听
    @Override
    public void onBackground(Activity activity) {
        LogUtil.d("service：后台");
    }

    @Override
    public void onForeground(Activity activity) {
        LogUtil.d("service：前台");
    }
}
