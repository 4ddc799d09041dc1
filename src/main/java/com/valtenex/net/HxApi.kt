/*
 * Shared endpoint values for the network code, each built once through ServerConfig when the
 * object is first used. It also holds an application context set by init.
 */
package com.valtenex.net

import android.content.Context
import com.base.network.ServerConfig

/**
 * Hosts of the rooms part: the classroom API (Retrofit base and loopj prefix), the portal API
 * (dictionaries, user), the image host and the MQTT broker. mContext must be set through init()
 * before CacheRepository is used.
 */
object HxApi {
    val BASE_URL: String = ServerConfig.url("https://classroom.portal.example/api/appapi/")
    val MA_BASE_URL: String = ServerConfig.url("https://service.portal.example/")
    val IMG_URL: String = ServerConfig.url("https://classroom.portal.example/")
    val host: String = "tcp://" + ServerConfig.host("203.0.113.54") + ":" + ServerConfig.port("mqtt", 39183)
    var mContext: Context? = null

    fun init(context: Context) {
        // Keeps the application context rather than the one passed, so an activity handed in is
        // not held after it ends.
        mContext = context.applicationContext
    }
}
