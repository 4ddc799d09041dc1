/*
 * Fills each room_list_item row from a CourseGson with a cover image, a title with a fallback,
 * optional repeat text, a mode label, a coloured status label and start/end times formatted as
 * month-day hour:minute. convert reads the row's views once and passes the two status views to
 * setStatusDesc, which sets the label from the state code.
 */
package com.valtenex.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtenex.R
import com.valtenex.net.gson.CourseGson
import com.valtenex.utils.GlideUtil
import java.text.SimpleDateFormat

class RoomsAdapter(dataList: MutableList<CourseGson>) :
        BaseQuickAdapter<CourseGson, BaseViewHolder>(R.layout.room_list_item, dataList) {
    /**
     * State "1", "2" and "3" give the green, grey and yellow labels with their strings; any other
     * code keeps the grey label and an empty text.
     */
    private fun setStatusDesc(stateImg: ImageView, stateTv: TextView, state: String) {
        var labelDrawable = R.mipmap.label_grey
        var stateStr = ""
        when (state) {
            "1" -> {
                labelDrawable = R.mipmap.label_green
                stateStr = context.getString(R.string.couse_state_start)
            }
            "2" -> {
                labelDrawable = R.mipmap.label_grey
                stateStr = context.getString(R.string.couse_state_end)
            }
            "3" -> {
                labelDrawable = R.mipmap.label_yellow
                stateStr = context.getString(R.string.couse_state_center)
            }
        }
        stateTv.text = stateStr
        stateImg.setImageResource(labelDrawable)
    }

    override fun convert(holder: BaseViewHolder, item: CourseGson) {
        val couseImg = holder.getView<ImageView>(R.id.iv_couse)
        val repeatTv = holder.getView<TextView>(R.id.tv_couse_repeat)
        val stateTv = holder.getView<TextView>(R.id.tv_state)
        val stateImg = holder.getView<ImageView>(R.id.iv_state)

        GlideUtil.glide(context, couseImg, R.mipmap.picture, R.mipmap.picture, item.image)
        if (item.coursename.isNullOrEmpty())
            // The fallback is written back into the item itself, so the model keeps it after
            // binding.
            item.coursename = "暂无标题"
        holder.setText(R.id.tv_title, item.coursename)
        if (item.title.isNullOrEmpty()) {
            repeatTv.visibility = View.GONE
        } else {
            repeatTv.visibility = View.VISIBLE
            repeatTv.text = item.title
        }
        // Only type 1 shows the live label; every other value, including null-like defaults such
        // as 0, shows the other mode label.
        holder.setText(R.id.tv_model, if (item.type == 1) "直播模式" else "共修模式")
        // A null state falls back to "1", so it is shown as started.
        setStatusDesc(stateImg, stateTv, item.state ?: "1")
        // Uses the device's default locale and time zone, and a new formatter is made on each
        // bind.
        val dateFormat = SimpleDateFormat("MM-dd HH:mm")
        // times are in seconds; append "000" to get milliseconds
        holder.setText(
                R.id.tv_start_time,
                "开课时间：${dateFormat.format(((item.startTime ?: "") + "000").toLong())}"
        )
        // Example: "90" becomes "90000" ms. A null time becomes "000", which is epoch 0, and a
        // non-numeric string makes toLong throw.
        holder.setText(
                R.id.tv_end_time,
                "结束时间：${dateFormat.format(((item.endTime ?: "") + "000").toLong())}"
        )
    }
}
