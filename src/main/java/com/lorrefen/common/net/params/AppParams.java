/*
 * Gathers the source tag "Android", the app name and version, the screen size, and the device
 * model, manufacturer and SDK version into public fields. Each value is read once from the
 * AppUtils, ScreenUtils or DeviceUtils helpers when the object is built. Later changes to any of
 * them are not picked up unless a new instance is created.
 */
package com.lorrefen.common.net.params;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class AppParams {

    /*来源*/
    public String source = "Android";
    /*app名称*/
    public String appName = AppUtils.getAppName();
    /*app版本号*/
    public int versionCode = AppUtils.getAppVersionCode();
    /*app版本名*/
    public String versionName = AppUtils.getAppVersionName();
    /*屏幕宽*/
    public int screenWidth = ScreenUtils.getScreenWidth();
    /*屏幕高*/
    public int screenHeight = ScreenUtils.getScreenHeight();

    /*手机型号*/
    public String deviceModel = DeviceUtils.getModel();
    /*手机制造商*/
    public String manufacturer = DeviceUtils.getManufacturer();
    /*手机 sdk versionCode*/
    public int sdkVersionCode = DeviceUtils.getSDKVersionCode();
    /*手机 sdk versionName*/
    public String sdkVersionName = DeviceUtils.getSDKVersionName();
}
