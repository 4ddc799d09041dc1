/*
 * Copies cookies between ACache and AgentWeb for each pair in Constant.WebUrl.WEB_COOKIE_KEY,
 * where index 0 is the cache key and index 1 the URL.
 */
package com.lorrefen.common.util

import android.content.Context

import com.base.util.cache.ACache
import com.just.agentweb.AgentWebConfig
import com.lorrefen.common.Constant

/**
 * 在本地缓存与 AgentWeb 之间同步 cookie
 */
object CookieUtil {

    /**
     * 从ACache之中取得cookie 设置给 AgentWeb
     */
    fun getCookieFromAcache(context: Context) {
        for (kv in Constant.WebUrl.WEB_COOKIE_KEY) {
            val cookieString = ACache.get(context).getAsString(kv[0])
            AgentWebConfig.syncCookie(kv[1], cookieString)
        }
    }

    /**
     * 从 AgentWeb 取得cookie 存储到ACache之中
     */
    fun saveCookieToACache(context: Context) {
        for (kv in Constant.WebUrl.WEB_COOKIE_KEY) {
            // URLs with no cookie are skipped, which leaves any earlier cached value in place.
            val cookieString = AgentWebConfig.getCookiesByUrl(kv[1]) ?: continue
            ACache.get(context).put(kv[0], cookieString)
        }
    }
}
