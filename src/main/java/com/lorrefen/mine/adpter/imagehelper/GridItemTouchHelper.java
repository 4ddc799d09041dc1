/*
 * An ItemTouchHelper callback that lets picture cells of GridImageAdapter be dragged in any
 * direction to reorder them and, when a delete view is given, dropped onto it to remove them. A
 * drag start is reported through DragListener.setDragActive(true); while the cell is drawn its
 * vertical offset is compared with the delete view to report setOverDelete. getAnimationDuration
 * marks the release, after which a cell drawn over the zone is deleted; clearView then restores
 * alpha, rebinds all cells and resets the listener and flags. The add cell is skipped by
 * selection, clearing and drawing, and swiping is disabled.
 */
package com.lorrefen.mine.adpter.imagehelper;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

public class GridItemTouchHelper extends ItemTouchHelper.Callback {
    private final GridImageAdapter adapter;
    private DragListener dragListener;
    private View deleteView;
    /**
     * Set when the release animation starts and cleared on reset; onChildDraw deletes only while
     * it is true.
     */
    private boolean dragging;
    /**
     * When true, the next drawn frame enlarges the cell and clears this flag.
     */
    private boolean needScaleBig = true;
    /**
     * Gates the shrink back to normal size; cleared by the enlarge step and set again when the
     * release animation starts.
     */
    private boolean animateScale = true;

    /**
     * Without a delete view the delete zone in onChildDraw is never checked, so cells can only be
     * reordered.
     */
    public GridItemTouchHelper(GridImageAdapter mAdapter) {
        this.adapter = mAdapter;
    }

    public GridItemTouchHelper(GridImageAdapter mAdapter, boolean needScaleBig) {
        this.adapter = mAdapter;
        this.needScaleBig = needScaleBig;
    }

    public GridItemTouchHelper(GridImageAdapter mAdapter, boolean needScaleBig, View tvDeleteText) {
        this.adapter = mAdapter;
        this.needScaleBig = needScaleBig;
        this.deleteView = tvDeleteText;
    }

    /**
     * 当长按选中item的时候（拖拽开始的时候）调用
     */
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when the selection ends; treating it as the add
        // type skips the super call and the drag-active report.
        int itemViewType = viewHolder != null ? viewHolder.getItemViewType() : GridImageAdapter.TYPE_ADD;
        if (itemViewType != GridImageAdapter.TYPE_ADD) {
            // 判断滑动状态是拖曳状态时
            if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                // 判断拖拽的监听器不为空时，回调拖拽激活
                if (dragListener != null) {
                    // 拖拽激活回调
                    dragListener.setDragActive(true);
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    }

    /**
     * 当手指松开的时候（拖拽完成的时候）调用
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int itemViewType = viewHolder.getItemViewType();
        if (itemViewType != GridImageAdapter.TYPE_ADD) {
            viewHolder.itemView.setAlpha(1f);
            super.clearView(recyclerView, viewHolder);
            // Rebinds every cell so each holder's bound position matches the list order left by
            // the swaps in onMove.
            adapter.notifyDataSetChanged();
            resetDragState();
        }
    }

    /**
     * 重置拖拽状态
     */
    private void resetDragState() {
        // 判断拖拽的监听器不为空时，回调设置不在删除区域，回调设置拖拽操作非激活
        if (dragListener != null) {
            dragListener.setOverDelete(false);
            dragListener.setDragActive(false);
        }
        dragging = false;
    }

    /**
     * 松手后动画开始时调用，标记拖拽已松开
     */
    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // ItemTouchHelper asks for this duration when the release or recover animation begins, so
        // this is where a lifted finger is noted.
        animateScale = true;
        dragging = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }


    /**
     * 设置是否能拖动和滑动
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int itemViewType = viewHolder.getItemViewType();
        if (itemViewType != GridImageAdapter.TYPE_ADD) {
            // The cell is dimmed to 0.7 whenever its flags are queried; clearView restores full
            // opacity.
            viewHolder.itemView.setAlpha(0.7f);
        }
        // Swipe flags are 0, so swiping is disabled and onSwiped has nothing to do.
        return makeMovementFlags(
                ItemTouchHelper.UP
                        | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT
                        | ItemTouchHelper.RIGHT
                , 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        try {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // 目标的item不是"添加键"时才移动
            if (target.getItemViewType() != GridImageAdapter.TYPE_ADD) {
                // Adjacent swaps shift the dragged item while keeping the others in order: moving
                // 1 to 3 in [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(adapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(adapter.getData(), i, i - 1);
                    }
                }
                // 通知适配器Item更新UI的移动
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Returns true even when the target was the add cell and nothing moved, or when a swap
        // failed and its exception was printed.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int itemViewType = viewHolder.getItemViewType();
        if (itemViewType != GridImageAdapter.TYPE_ADD) {
            if (needScaleBig) {
                // scaleXBy and scaleYBy add 0.1 to the current scale, so a cell at 1.0 grows to
                // 1.1 over 100 ms.
                viewHolder.itemView.animate().scaleXBy(0.1f).scaleYBy(0.1f).setDuration(100);
                needScaleBig = false;
                animateScale = false;
            }
            if (deleteView != null && dragListener != null) {
                // The threshold compares dY, the cell's vertical offset from its place: with a
                // delete view bottom of 2000, its height 150 and a list height of 1200, y is 650,
                // so any dY of 650 or more counts as over the delete zone.
                int y = deleteView.getBottom() - recyclerView.getHeight() - deleteView.getHeight();
                if (dY >= y) {
                    dragListener.setOverDelete(true);
                    // After release over the zone the cell is hidden, removed through
                    // adapter.delete and the state reset; returning skips the translated drawing
                    // by super.
                    if (dragging) {
                        viewHolder.itemView.setVisibility(View.INVISIBLE);
                        adapter.delete(viewHolder.getAdapterPosition());
                        resetDragState();
                        return;
                    }
                } else {
                    // A cell already hidden by a delete, drawn outside the zone, reports the drag
                    // as inactive.
                    if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                        dragListener.setDragActive(false);
                    }
                    if (animateScale) {
                        viewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100);
                    }
                    dragListener.setOverDelete(false);
                }
            }

            // The base class applies the dX and dY translation that moves the cell with the
            // finger.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * 设置拖拽监听器
     *
     * @param dragListener 拖拽监听器
     */
    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Receives whether the dragged cell is over the delete zone and whether a drag is in progress;
     * both are set to false on reset.
     */
    public interface DragListener {
        void setOverDelete(boolean isOverDelete);

        void setDragActive(boolean isDrag);
    }
}
