/*
 * Most values are getters, so each read picks up the current version, device model, token and
 * licence code. requestRmd, sign and locationStr keep whatever was last assigned.
 */
package com.lorrefen.common.cache

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils

/**
 * Header values DLInterceptor sends with every request; the user's token and the licence (temple
 * code) are read from the cache on each request.
 */
object DLHeaderParams {
    var requestRmd: String = "android"
    val appversionCode: String get() = AppUtils.getAppVersionCode().toString()
    val deviceType: String get() = DeviceUtils.getModel() ?: ""
    /**
     * Empty when no user or token is cached.
     */
    val baseUserToken: String get() = DLCacheUtil.getCacheBaseUser().loginBean?.token ?: ""
    val templeCode: String get() = DLCacheUtil.getTempleCode()
    var sign: String = ""
    var locationStr: String = ""
}
