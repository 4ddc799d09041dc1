/*
 * Builds its children from a TagAdapter. setAdapter stores the adapter, and fill rebuilds every
 * child, one view per item in adapter order. Each child's click goes to the listener set by
 * setOnTagClickListener, with that child's position. The listener field is read when the click
 * happens, so it can be set before or after the adapter.
 */
package com.base.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout filled from a TagAdapter, with a click listener per tag.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // fill runs on every call, so setting the same adapter again rebuilds all tag views.
        fill(adapter);
    }

    private <T> void fill(TagAdapter<T> adapter) {
        // Old tags are dropped first, so a null adapter leaves the layout empty.
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            // Final copy of the loop index for the lambda; for example, the third tag always
            // reports 2.
            final int position = i;
            view.setOnClickListener(v -> {
                // The listener is looked up at click time, so without one a click does nothing.
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
            });
            addView(view);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }
}
