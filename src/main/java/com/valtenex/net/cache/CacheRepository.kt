/*
 * Persists login, user, temple code, dictionary lists and location in ACache under the HxApi
 * context, and reads them back. Every method first calls checkContext, so nothing runs before
 * HxApi.mContext is set. Getters never return null: a missing entry yields a new default bean, an
 * empty string or an empty list.
 */
package com.valtenex.net.cache

import com.base.network.basegson.BaseLoginBean
import com.base.network.basegson.BaseUserBean
import com.base.network.basegson.MapLocation
import com.base.util.cache.ACache
import com.valtenex.HxConstant
import com.valtenex.net.HxApi
import com.valtenex.net.gson.DictBean
import java.io.Serializable
import java.util.Objects

object CacheRepository {

    /**
     * Both keys are built from HxApi.BASE_URL once, when the object is first used, so each base
     * URL gets its own login and user entries.
     */
    var NEW_LOGIN_INFO = HxApi.BASE_URL.plus("newLoginInfo")

    var NEW_USER_INFO = HxApi.BASE_URL.plus("newUserInfo")

    fun cacheBaseLogin(user: BaseLoginBean) {
        checkContext()
        ACache.get(HxApi.mContext).put(NEW_LOGIN_INFO, user)
    }

    fun getCacheBaseLogin(): BaseLoginBean {
        checkContext()
        val login = ACache.get(HxApi.mContext).getAsObject(NEW_LOGIN_INFO)
        return if (login != null) login as BaseLoginBean else BaseLoginBean()
    }

    fun cacheBaseUser(user: BaseUserBean) {
        checkContext()
        // Blank or missing fields are filled from the user already cached, so a partial update
        // keeps the earlier names and login; each fill rereads the cache.
        if (user.userPreceptsName.isNullOrEmpty()) user.userPreceptsName = getCacheBaseUser().userPreceptsName
        if (user.userIdentityName.isNullOrEmpty()) user.userIdentityName = getCacheBaseUser().userIdentityName
        if (user.loginBean == null) user.loginBean = getCacheBaseUser().loginBean
        ACache.get(HxApi.mContext).put(NEW_USER_INFO, user)
    }

    fun getCacheBaseUser(): BaseUserBean {
        checkContext()
        val user = ACache.get(HxApi.mContext).getAsObject(NEW_USER_INFO)
        return if (user != null) user as BaseUserBean else BaseUserBean()
    }

    fun clearCacheUser() {
        checkContext()
        // Only these two entries are removed; the temple code, dictionary lists and location stay
        // cached.
        ACache.get(HxApi.mContext).remove(NEW_USER_INFO)
        ACache.get(HxApi.mContext).remove(NEW_LOGIN_INFO)
    }

    fun cacheTempleCode(code: String?) {
        checkContext()
        // A null code is stored as an empty string, so getTempleCode cannot tell it apart from an
        // absent entry.
        ACache.get(HxApi.mContext).put(HxConstant.CacheKey.TEMPLE_CODE, code ?: "")
    }

    fun getTempleCode(): String {
        checkContext()
        val temple = ACache.get(HxApi.mContext).getAsString(HxConstant.CacheKey.TEMPLE_CODE)
        return temple ?: ""
    }

    // cached for 365 days
    fun cacheIdentify(list: List<DictBean>) {
        checkContext()
        // The list is stored as an array, which is Serializable, and getCacheIdentify casts it
        // back to Array<DictBean>.
        ACache.get(HxApi.mContext).put("user identify type", (list.toTypedArray() as Serializable), 31536000)
    }

    fun getCacheIdentify(): List<DictBean> {
        checkContext()
        val list = ACache.get(HxApi.mContext).getAsObject("user identify type")
        return if (list != null) (list as Array<DictBean>).toList() else ArrayList()
    }

    // cached for 3 days
    fun cacheQuiltLevel(list: List<DictBean>) {
        checkContext()
        ACache.get(HxApi.mContext).put("user quitLevel list", (list.toTypedArray() as Serializable), 259200)
    }

    fun getCacheQuiltLevel(): List<DictBean> {
        checkContext()
        val list = ACache.get(HxApi.mContext).getAsObject("user quitLevel list")
        return if (list != null) (list as Array<DictBean>).toList() else ArrayList()
    }

    fun getLocation(): MapLocation {
        checkContext()
        // With no cached location, the returned default has district and city set to the same
        // fixed placeholder text.
        val location = ACache.get(HxApi.mContext).getAsObject(HxConstant.CacheKey.USER_LOCATION) as MapLocation?
        return location ?: MapLocation().apply { district = "未定位";city = "未定位" }
    }

    fun checkContext() {
        Objects.requireNonNull(HxApi.mContext, "Place init HxApi Context!\nHxApi.init()")
    }
}
