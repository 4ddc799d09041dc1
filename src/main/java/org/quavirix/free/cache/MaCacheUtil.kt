/*
 * Keeps two lists in an ACache store: goods-unit dictionary entries and recent search terms. Every
 * method gets the cache from the stored context, so initCache must run before any other call.
 * Lists are written as arrays and cast back to arrays when read.
 */
package org.quavirix.free.cache

import android.annotation.SuppressLint
import android.content.Context
import com.base.util.cache.ACache
import com.lorrefen.common.net.json.DictBean

@SuppressLint("StaticFieldLeak")
object MaCacheUtil {
    private var context: Context? = null
    fun initCache(mContext: Context) {
        MaCacheUtil.context = mContext
    }

    fun cacheGoodsUnit(list: List<DictBean>) {
        val cache = ACache.get(context)
        cache.put("cache goods unit", list.toTypedArray())
    }

    fun getGoodsUnit(): List<DictBean> {
        val `object` = ACache.get(context).getAsObject("cache goods unit")
        return if (`object` != null) {
            val ent = `object` as Array<DictBean>
            ent.toMutableList()
        } else {
            mutableListOf()
        }
    }

    fun cacheHisSearch(str: String) {
        val strings = getHisSearch() ?: mutableListOf()

        // Removes an equal earlier entry, so a repeated search moves to the front instead of being
        // listed twice.
        for (i in 0 until strings.size) {
            if (strings[i] == str) {
                strings.removeAt(i)
                break
            }
        }

        strings.add(0, str)
        // Caps the history at six entries. For example, with six saved, adding one makes the size
        // 7, and the oldest entry, at index 6, is dropped.
        if (strings.size >= 7) {
            strings.removeAt(6)
        }
        val cache = ACache.get(context)
        val ent = strings.toTypedArray()
        cache.put("cache history search", ent)
    }

    /**
     * Returns null rather than an empty list when nothing has been saved, and cacheHisSearch
     * treats that null as an empty history.
     */
    fun getHisSearch(): MutableList<String>? {
        val `object` = ACache.get(context).getAsObject("cache history search")
        return if (`object` != null) {
            val ent = `object` as Array<String>
            ent.toMutableList()
        } else {
            null
        }
    }

}
