/*
 * Wraps ACache with one fixed key per kind of data, and each put and get pair must share its key
 * and stored type. Lists are written as arrays or an ArrayList and turned back into lists when
 * read. The user is not stored here but delegated to CacheRepository.
 */
package com.lorrefen.common.cache

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.base.network.basegson.BaseUserBean
import com.base.util.cache.ACache
import com.blankj.utilcode.util.Utils
import com.lorrefen.common.net.HttpApi
import com.lorrefen.common.net.json.AgreementBean
import com.lorrefen.common.net.json.DictBean
import com.lorrefen.common.net.json.HomeMenuBean
import com.lorrefen.common.net.json.NewsBean
import com.lorrefen.common.net.json.SystemConfigGson
import com.valtenex.net.cache.CacheRepository
import java.io.Serializable

/**
 * The app's cache (ACache): user, licence code, server config, dictionaries, home menu and news.
 */
object DLCacheUtil {
    private const val KEY_TEMPLE_CODE = "dl cache temple code"
    private const val KEY_CONFIG = "dl cache system config"
    private const val KEY_CERTIFY = "dl cache certify"
    private const val KEY_IDENTIFY = "dl cache identify"
    private const val KEY_QUIT_LEVEL = "dl cache quit level"
    private const val KEY_HOME_MENU = "dl cache home menu"
    private const val KEY_HOME_NEWS = "dl cache home news"
    private const val KEY_AGREEMENT = "dl cache agreement"
    private const val KEY_PRIVACY = "dl cache privacy"

    /**
     * Looked up from the application context on every access instead of being held.
     */
    private val cache: ACache get() = ACache.get(Utils.getApp())

    /** The cached user; an empty bean (userId null) when nobody is logged in. */
    val cacheBaseUser: BaseUserBean
        /**
         * The JvmName keeps this getter from clashing with getCacheBaseUser(), which has the same
         * JVM signature.
         */
        @JvmName("cacheBaseUserValue") get() = getCacheBaseUser()

    /** The user is the one that the rooms' CacheRepository keeps: one cache entry for both parts. */
    fun getCacheBaseUser(): BaseUserBean = CacheRepository.getCacheBaseUser()

    fun cacheBaseUser(user: BaseUserBean) = CacheRepository.cacheBaseUser(user)

    fun clearCacheUser() = CacheRepository.clearCacheUser()

    /** Clears the user and opens the login screen. */
    fun loginOut(context: Context) {
        // The user is cleared before login opens, so the next screen sees no cached user.
        clearCacheUser()
        // ARouter path that must match the one registered on the login activity.
        ARouter.getInstance().build("/common/LoginActivity").navigation(context)
    }

    /** The IM account data that came with the login, if any. */
    val iMUserInfo: String?
        get() = getCacheBaseUser().loginBean?.imUserInfo

    fun cacheTempleCode(code: String?) {
        // A null code is stored as an empty string.
        cache.put(KEY_TEMPLE_CODE, code ?: "")
    }

    /**
     * Returns "" both when nothing is stored and when null was cached.
     */
    fun getTempleCode(): String = cache.getAsString(KEY_TEMPLE_CODE) ?: ""

    fun cacheSystemConfig(config: SystemConfigGson) {
        cache.put(KEY_CONFIG, config)
        // Also sets the image prefix at once, with a null prefix becoming "".
        HttpApi.IMG_URL = config.templePrefixImg ?: ""
    }

    /**
     * Null when nothing is cached; a different type under this key makes the cast throw.
     */
    fun getCacheConfig(): SystemConfigGson? = cache.getAsObject(KEY_CONFIG) as SystemConfigGson?

    fun cacheCertify(list: List<DictBean>) = cache.put(KEY_CERTIFY, list.toTypedArray())

    /**
     * Unlike getCacheIdentify, this returns null rather than an empty list when nothing is cached.
     */
    fun getCacheCertify(): List<DictBean>? = (cache.getAsObject(KEY_CERTIFY) as Array<DictBean>?)?.toList()

    fun cacheIdentify(list: List<DictBean>) = cache.put(KEY_IDENTIFY, list.toTypedArray())

    fun getCacheIdentify(): List<DictBean> = (cache.getAsObject(KEY_IDENTIFY) as Array<DictBean>?)?.toList() ?: ArrayList()

    fun cacheQuiltLevel(list: List<DictBean>) = cache.put(KEY_QUIT_LEVEL, list.toTypedArray())

    /**
     * Returns a new mutable list on each call, whether or not anything is cached.
     */
    fun getCacheQuiltLevel(): MutableList<DictBean> = (cache.getAsObject(KEY_QUIT_LEVEL) as Array<DictBean>?)?.toMutableList() ?: ArrayList()

    fun cacheHomeMenu(menu: HomeMenuBean) = cache.put(KEY_HOME_MENU, menu)

    fun getHomeMenu(): HomeMenuBean? = cache.getAsObject(KEY_HOME_MENU) as HomeMenuBean?

    fun cacheHomeNews(list: List<NewsBean>) = cache.put(KEY_HOME_NEWS, ArrayList(list) as Serializable)

    /**
     * Reads back the ArrayList that cacheHomeNews stored; element types are not checked, hence the
     * suppressed warning.
     */
    @Suppress("UNCHECKED_CAST")
    fun getHomeNews(): MutableList<NewsBean>? = cache.getAsObject(KEY_HOME_NEWS) as MutableList<NewsBean>?

    fun cacheAgreement(bean: AgreementBean) = cache.put(KEY_AGREEMENT, bean)

    fun cachePrivacy(bean: AgreementBean) = cache.put(KEY_PRIVACY, bean)
}
