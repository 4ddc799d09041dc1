/*
 * Builds a placeholder view from a layout, sets its image and caption, and sends clicks on the
 * image to a callback. The shorter overload passes an empty caption.
 */
package org.quavirix.free.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import org.quavirix.free.R

object EmptyViewUtil {

    fun setEmptyView(
        context: Context,
        @DrawableRes placeId: Int,
        callBack: (View) -> Unit,
    ): View {
        return setEmptyView(context, placeId, "", callBack)
    }

    fun setEmptyView(
        context: Context,
        @DrawableRes placeId: Int,
        desc: CharSequence,
        callBack: (View) -> Unit,
    ): View {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.ma_layout_empty_v, null)
        val imgEmpty: AppCompatImageView = view.findViewById(R.id.empty_img)
        val txtEmpty: AppCompatTextView = view.findViewById(R.id.empty_txt)

        imgEmpty.setImageResource(placeId)
        txtEmpty.text = desc

        // Only the image reacts to clicks, and the callback receives the image view.
        imgEmpty.setOnClickListener {
            callBack(it)
        }

        return view
    }
}
