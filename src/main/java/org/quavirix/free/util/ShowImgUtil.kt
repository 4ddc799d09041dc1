/*
 * Opens a popup that shows one image from a URL. The popup is anchored to the given ImageView,
 * loads through SmartGlideImageLoader with a placeholder drawable, and is destroyed when
 * dismissed.
 */
package org.quavirix.free.util

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lorrefen.common.util.picture.SmartGlideImageLoader
import org.quavirix.free.R

object ShowImgUtil {

    fun showSingleImage(context: Context, image: ImageView, url: String) {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .asImageViewer(
                image,url,
                false, Color.parseColor("#00000000"),
                -1, -1, false,
                Color.parseColor("#333333"),
                SmartGlideImageLoader(R.mipmap.ma_icon_place_holder)
            ) { _: BasePopupView, _: Int ->
            }
            .show() // 显示
    }
}
