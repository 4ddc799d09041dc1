/*
 * Inflates the shared empty-state layout in three ways, each finding the image, text or container
 * view by id, filling or wiring it, and returning the view for the caller to attach. The
 * getDataView overloads inflate against the RecyclerView without attaching, and bind the refresh
 * action to the image only. The setEmptyView pair inflates with no parent and binds the click
 * callback to the whole container.
 */
package com.base.widget.emptyview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.base.R

/**
 * description:页面空
 *
 */
object EmptyViewUtil {

    /**
     * @param resImg:图片
     * @param msg:描述
     * @return view
     */
    fun getDataView(
        context: Context, rec: RecyclerView, resImg: Int, msg: CharSequence,
        onRefresh: () -> Unit
    ): View {
        // Passing rec with attachToRoot false gives the root layout params from the list without
        // adding it to the list.
        val errorView = LayoutInflater.from(context)
            .inflate(R.layout.base_view_empty, rec, false)

        val viewImg = errorView.findViewById<View>(R.id.view_content_img) as ImageView
        val viewTxt = errorView.findViewById<View>(R.id.view_content_txt) as TextView
        viewImg.setImageResource(resImg)
        viewTxt.text = msg
        // Only the image triggers refresh; taps elsewhere on the view do nothing.
        viewImg.setOnClickListener { onRefresh() }
        return errorView
    }

    fun setEmptyView(
        context: Context,
        @DrawableRes placeId: Int,
        callBack:View.() -> Unit
    ):View{
        // Delegates to the four-argument overload with an empty description.
        return setEmptyView(context,placeId,"",callBack)
    }

    fun setEmptyView(
        context: Context,
        @DrawableRes placeId: Int,
        desc:CharSequence,
        callBack:View.() -> Unit
    ):View{
        // With a null parent, the root's layout attributes from the XML are not applied, so the
        // container that receives the view decides its size.
        val errorView = LayoutInflater.from(context)
            .inflate(R.layout.base_view_empty, null)

        val viewImg = errorView.findViewById<View>(R.id.view_content_img) as ImageView
        val viewTxt = errorView.findViewById<View>(R.id.view_content_txt) as TextView
        viewImg.setImageResource(placeId)
        viewTxt.text = desc
        val viewLay = errorView.findViewById<View>(R.id.view_content_lay) as LinearLayout
        // The View-receiver lambda serves as the click listener, so inside callBack the receiver
        // is the clicked container.
        viewLay.setOnClickListener(callBack)
        return errorView
    }

    fun getDataView(
        context: Context,
        rec: RecyclerView,
        onRefresh: () -> Unit
    ): View {
        val llFeedEmpty = LayoutInflater.from(context)
            .inflate(R.layout.base_view_empty, rec, false)
        // This overload keeps the layout's default image and text and only wires refresh on the
        // image.
        val viewImg = llFeedEmpty.findViewById<View>(R.id.view_content_img) as ImageView
        viewImg.setOnClickListener { onRefresh() }
        return llFeedEmpty
    }

}
