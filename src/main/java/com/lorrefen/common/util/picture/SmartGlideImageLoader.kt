/*
 * Serves XPopup's image viewer through Glide, both for drawing into a view and for fetching the
 * source file.
 */
package com.lorrefen.common.util.picture

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.lxj.xpopup.interfaces.XPopupImageLoader
import java.io.File

/**
 * Loads the image viewer's picture with Glide, showing errImg when it fails.
 */
class SmartGlideImageLoader(@DrawableRes private val errImg: Int = 0) : XPopupImageLoader {

    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        Glide.with(imageView).load(uri).error(errImg).into(imageView)
    }

    /**
     * submit().get() blocks until the download ends, so this belongs off the main thread; any
     * exception, including a failed download, yields null instead of propagating.
     */
    override fun getImageFile(context: Context, uri: Any): File? = try {
        Glide.with(context).downloadOnly().load(uri).submit().get()
    } catch (e: Exception) {
        null
    }
}
