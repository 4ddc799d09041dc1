/*
 * Supplies request header values through getters that recompute on every read, so they follow the
 * current CacheRepository contents and device state.
 */
package com.valtenex.net.cache

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils

object HeaderParams {

    val requestRmd: String get() = "Android" + Build.VERSION.SDK_INT

    val deviceType: String get() = DeviceUtils.getUniqueDeviceId()

    val appversionCode: String get() = AppUtils.getAppVersionName()

    /**
     * Prefers the cached user's login token, then the separately cached login token, then an empty
     * string.
     */
    val baseUserToken: String
        get() = CacheRepository.getCacheBaseUser().loginBean?.token ?: CacheRepository.getCacheBaseLogin().token ?: ""

    /**
     * Both coordinates must be non-empty: longitude 113.2 and latitude 23.1 give "113.2,23.1",
     * otherwise the value is empty.
     */
    val locationStr: String get() = CacheRepository.getLocation().let { if (it.longitude.isNullOrEmpty() || it.latitude.isNullOrEmpty()) "" else "${it.longitude},${it.latitude}" }

    val templeCode: String get() = CacheRepository.getTempleCode()

    val sign: String get() = "XhFX/9pj/PeEughkx148/FQJtWfNX7vm4GptPnzFk4j5OJHi+GeF6KNUvweD+tt3Nb629oMnqi5ceLrXwntoyPs4GsCLhZgTCga/sksDbPLA8IAufLYg2FaPVB2mH9nvq5XPN9vrKAqgkmEfpQaBmnqz0bWuBNVlrEl2P/ysGco="

}
