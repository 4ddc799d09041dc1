/*
 * Bridges a WebView page to the app: each @JavascriptInterface method can be called from page
 * script once an instance is added to the WebView. User data, token and login state are read from
 * DLCacheUtil.cacheBaseUser at call time, so the page always sees the current cache. startActivity
 * and openImage let the page open native screens through the context given at construction.
 */
package com.lorrefen.common.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.JavascriptInterface
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import com.base.util.LogUtil
import com.google.gson.Gson
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.ui.user.LoginActivity
import com.lorrefen.common.ui.user.RegisterActivity
import com.lorrefen.common.util.picture.ScanImageUtil

class AndroidFunction constructor(private var context: Context, private var imgView : ImageView? = null) {

    /**
     * js 获取 安卓本地缓存的用户信息
     */
    @JavascriptInterface
    fun getUser() : String {
        LogUtil.d("-------------------------web get user info")
        val userInfo = DLCacheUtil.cacheBaseUser
        return Gson().toJson(userInfo)
    }

    /**
     * js 获取 安卓本地缓存的用户token
     */
    @JavascriptInterface
    fun getUserToken() : String {
        LogUtil.d("-------------------------web get user token")
        // Returns an empty string, not null, when there is no login bean or token.
        return DLCacheUtil.cacheBaseUser.loginBean?.token ?: ""
    }

    /**
     * js 获取 当前是否是本app
     */
    @JavascriptInterface
    fun isQuavirix() : Boolean {
        LogUtil.d("-------------------------web get is exampleApp")
        return true
    }

    /**
     * js 获取 当前是否是登录状态
     */
    @JavascriptInterface
    fun isLogin() : Boolean {
        LogUtil.d("-------------------------web get user status" + DLCacheUtil.cacheBaseUser.userId)
        // Logged in means only that the cached user has a non-null userId.
        return DLCacheUtil.cacheBaseUser.userId != null
    }

    /**
     * js 打开原生界面
     */
    @JavascriptInterface
    fun startActivity(activity : String) {
        LogUtil.d("-------------------------web run open activity")
        // Only these two names are recognised; any other string does nothing.
        if (activity == "LoginActivity") {
            context.startActivity(Intent(context, LoginActivity::class.java))
        } else if (activity == "RegisterActivity") {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }

    /**
     * js 打开图片
     */
    @JavascriptInterface
    fun openImage(img : String?) {
        // Does nothing without an ImageView, or for a null or empty URL.
        if (imgView != null && img != null && img.isNotEmpty()) {
            Glide.with(context)
                    .asBitmap()
                    .load(img)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Integer kilobytes of the decoded bitmap: at 4 bytes per pixel a
                            // 100x100 image is 40000 bytes, 39 KB, and is not shown, while 200x200
                            // is 160000 bytes, 156 KB, and opens the viewer.
                            if (resource.allocationByteCount / 1024 > 50) {
                                ScanImageUtil.showSingleImage(context, imgView!!, img)
                            }
                        }
                    })
        }
    }
}
