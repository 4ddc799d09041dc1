/*
 * Shows one TextView per title in a horizontal LinearLayout inside the scroll view, and keeps the
 * highlighted index in current. A tap, or a call to setCurrentTab, moves the ViewPager. The
 * pager's page-selected callback and setCurrentTab both call select, which recolours every title,
 * scrolls the chosen title toward the centre and invalidates. onDraw then paints the underline
 * under the child at current. Until setViewPager has added tabs, select and onDraw find no child,
 * so they skip scrolling and drawing.
 */
package com.base.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable row of tab titles bound to a ViewPager: tapping a title selects its page, the
 * selected title is highlighted and underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Holds only TextViews, which select relies on when it casts each child.
     */
    private final LinearLayout tabs;
    /**
     * Underline paint, whose colour is kept equal to selectColor.
     */
    private final Paint indicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;
    private int selectColor = 0xFFC0392B;
    private int unselectColor = 0xFF333333;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to the full width when the titles are narrower than the view.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw by default, and this lets the underline be drawn.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(selectColor);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        this.viewPager = vp;
        tabs.removeAllViews();
        // Side padding of 12dp per title, converted for this screen's density; for example, 24px
        // at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int position = i;
            // A tap only changes the pager page; the highlight follows through the onPageSelected
            // listener below.
            tab.setOnClickListener(v -> vp.setCurrentItem(position));
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the page the pager already shows, since no page-selected event fires for it.
        select(vp.getCurrentItem());
    }

    public void setCurrentTab(int position) {
        // select is also called directly, so the highlight moves even when no pager is bound.
        if (viewPager != null) viewPager.setCurrentItem(position);
        select(position);
    }

    public int getCurrentTab() {
        return current;
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        indicator.setColor(color);
        select(current);
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        select(current);
    }

    private void select(int position) {
        // Stored even when no child has this index; then only the colours change, and nothing
        // scrolls or is drawn.
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? selectColor : unselectColor);
        }
        View tab = tabs.getChildAt(position);
        // Centres the tab in the view, clamped at 0; for example, a 1080-wide view and a tab at
        // left 900 with width 200 gives 900 - 440 = 460.
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab == null) return;
        float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // A quarter of the tab width is cut from each side, so the line covers the middle half;
        // for example, a 200px tab gets a 100px line.
        float inset = tab.getWidth() / 4f;
        canvas.drawRect(tab.getLeft() + inset, getHeight() - h, tab.getRight() - inset, getHeight(), indicator);
    }
}
