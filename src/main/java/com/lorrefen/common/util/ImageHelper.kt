/*
 * Returns the cached config's image URL prefix, or an empty string when absent.
 */
package com.lorrefen.common.util

import com.lorrefen.common.cache.DLCacheUtil

object ImageHelper{
    fun getImgUrl(): String {
        return DLCacheUtil.getCacheConfig()?.templePrefixImg ?: ""
    }
}
