package com.lorrefen.common.net.params;

import b.c.a.c.AppInfo;
import b.c.a.c.DeviceInfo;
import b.c.a.c.ScreenInfo;

/**
 * Field initializers run on each construction, so the values are a snapshot at that moment. Build
 * a new instance to pick up changes.
 */
public class AppParams {

    /*来源*/
    public String source = "Android";
    /*app名称*/
    public String appName = AppInfo.j();
    /*app版本号*/
    public int versionCode = AppInfo.A();
    /*app版本名*/
    public String versionName = AppInfo.C();
    /*屏幕宽*/
    public int screenWidth = ScreenInfo.g();
    /*屏幕高*/
    public int screenHeight = ScreenInfo.a();

    /*手机型号*/
    public String deviceModel = DeviceInfo.k();
    /*手机制造商*/
    public String manufacturer = DeviceInfo.j();
    /*手机 sdk versionCode*/
    public int sdkVersionCode = DeviceInfo.l();
    /*手机 sdk versionName*/
    public String sdkVersionName = DeviceInfo.m();
}
