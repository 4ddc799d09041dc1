/*
 * Builds a full image address with fullUrl and hands it to Glide, using one drawable as both
 * placeholder and error image. The short glide overload uses the default square icon.
 */
package com.lorrefen.common.util.glide

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.lorrefen.common.R
import com.lorrefen.common.util.ImageHelper

/**
 * Loads a server image into an ImageView; a path without a scheme is taken as relative to the
 * configured image prefix.
 */
object MaGlideUtil {

    fun fullUrl(url: String?): String {
        // Null or empty input gives "" rather than the bare prefix.
        if (url.isNullOrEmpty()) return ""
        // Addresses starting with http (which covers https), /, content: or file: are used as they
        // are. Anything else gets ImageHelper.getImgUrl() in front; for example, "a.jpg" becomes
        // the prefix plus "a.jpg".
        return if (url.startsWith("http") || url.startsWith("/") || url.startsWith("content:") || url.startsWith("file:")) url
        else ImageHelper.getImgUrl() + url
    }

    fun glide(context: Context, imageView: ImageView, url: String?) {
        glide(context, imageView, R.mipmap.common_icon_default_im_square, url)
    }

    fun glide(context: Context, imageView: ImageView, @DrawableRes placeholder: Int, url: String?) {
        // The same drawable is shown while loading and when loading fails.
        Glide.with(context).load(fullUrl(url)).placeholder(placeholder).error(placeholder).into(imageView)
    }
}
