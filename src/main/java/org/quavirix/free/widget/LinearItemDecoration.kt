/*
 * Adds a bottom gap under each vertical-list item, optionally skipping the last, with the gap
 * given in dp and scaled to pixels.
 */
package org.quavirix.free.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖向列表的条目间距(dp)，includeLast 为 false 时最后一条下方不留间距
 */
class LinearItemDecoration(private val space: Int, private val includeLast: Boolean = true) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val last = parent.getChildAdapterPosition(view) == state.itemCount - 1
        // The scaled size is truncated: space 8 at density 2.75 gives 22 pixels.
        if (!last || includeLast) outRect.bottom = (space * view.resources.displayMetrics.density).toInt()
    }
}
