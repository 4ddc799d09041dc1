/*
 * The first three cache keys are prefixed with HxApi.MA_BASE_URL when CacheKey is first
 * initialized, so they differ per base URL; the last two do not.
 */
package com.valtenex

import com.valtenex.net.HxApi

object HxConstant {

    object CacheKey {

        var USER_INFO = HxApi.MA_BASE_URL + " base user info"
        var TEMPLE_CODE = HxApi.MA_BASE_URL + " temple code"
        val USER_LOCATION = HxApi.MA_BASE_URL + " user location"
        const val USER_QUITLEVEL_LIST = "user quitLevel list"
        const val USER_IDENTIFY_TYPE ="user identify type"
    }

    const val MQTT_TAG = "org.example.live"

}
