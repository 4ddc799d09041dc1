/*
 * Opens an XPopup image viewer that starts from the given ImageView and shows the picture at
 * MaGlideUtil.fullUrl(url). It loads through SmartGlideImageLoader, with the default square icon
 * as the error image.
 */
package com.lorrefen.common.util.picture

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.lorrefen.common.R
import com.lorrefen.common.util.glide.MaGlideUtil
import com.lxj.xpopup.XPopup

/**
 * Shows one image full screen (tap to close).
 */
object ScanImageUtil {

    fun showSingleImage(context: Context, imageView: ImageView, url: String) {
        // isDestroyOnDismiss(true) frees the popup when it closes, so each call builds a new
        // viewer.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .asImageViewer(imageView, MaGlideUtil.fullUrl(url), false, Color.TRANSPARENT, -1, -1, false,
                Color.BLACK, SmartGlideImageLoader(R.mipmap.common_icon_default_im_square), null)
            .show()
    }
}
