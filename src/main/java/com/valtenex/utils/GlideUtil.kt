/*
 * Turns an image path into a full URL, prefixing the image host when no http or https scheme
 * appears, and loads it into an ImageView with Glide using placeholder and error drawables.
 */
package com.valtenex.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import com.valtenex.net.HxApi

object GlideUtil {
    // Paths without a scheme are resolved against the image host
    fun getUrl(url: String?): String {
        // A null path gives an empty string rather than the bare host.
        if (url == null) {
            return ""
        }
        val isCompleteUrl =
            url.contains("https://", false) || url.contains("http://", false)
        return if (isCompleteUrl) {
            url
        } else {
            HxApi.IMG_URL + url
        }
    }

    fun glide(context: Context, imageView: ImageView, placeId: Int, errorId: Int, url: String?) {
        // These options become the defaults of the request manager from Glide.with(context).
        val options = RequestOptions().placeholder(placeId).error(errorId)
        Glide.with(context).applyDefaultRequestOptions(options).load(getUrl(url)).into(imageView)
    }
}
