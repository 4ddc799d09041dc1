/*
 * Each move is written into adapter.data first and then announced with notifyItemMoved, so the
 * list and the shown order match after every step. Swipe flags are 0, so onSwiped is never
 * reached.
 */
package com.lorrefen.home.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Drag-to-reorder for the menu grid: items move in all four directions and the adapter's list is
 * reordered as they pass each other. Dragging is started by the caller (startDrag), not by a long
 * press here.
 */
class MyTouchHelper(private val adapter: HomeNaviAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // A holder not yet bound to a position reports -1, and the move is refused.
        if (from < 0 || to < 0) return false
        // Rotating the span between the two positions by one moves the dragged item and shifts the
        // rest: from 1 to 3, [a,b,c] at 1..3 becomes [b,c,a], and going back rotates by +1
        // instead.
        if (from < to) Collections.rotate(adapter.data.subList(from, to + 1), -1)
        else Collections.rotate(adapter.data.subList(to, from + 1), 1)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean = false
}
