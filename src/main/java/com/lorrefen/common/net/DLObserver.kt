/*
 * Extends BaseObserver so that the base failure handling runs first. Then a response code of
 * ACCOUNT_IS_LOGIN or LOGIN_INVALID clears the cached user and routes to the login screen through
 * ARouter, with an int extra of 605.
 */
package com.lorrefen.common.net

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.base.network.BaseGson
import com.base.network.net.BaseObserver
import com.lorrefen.common.cache.DLCacheUtil

open class DLObserver<T>: BaseObserver<T>(){

    override fun onFailure(e: Throwable?, response: BaseGson<T>) {
        super.onFailure(e, response)
        if (response.code == HttpApi.ACCOUNT_IS_LOGIN || response.code == HttpApi.LOGIN_INVALID) {//需要登录
            DLCacheUtil.clearCacheUser()
            openActivity("/common/LoginActivity") {
                it.withInt("key token expired", 605)
            }
        }
    }



    /**
     * Builds the route's Postcard, lets the caller add extras to it, and only then calls
     * navigation() so those extras go along with it.
     */
    fun openActivity(path: String, build: (Postcard) -> Unit) {
        val postcard = ARouter.getInstance().build(path)
        build(postcard)
        postcard.navigation()
    }
}
