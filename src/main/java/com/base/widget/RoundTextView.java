/*
 * Draws a text view on one GradientDrawable whose corner radius is recomputed from the height on
 * every size change, which gives pill-shaped ends. A ColorDrawable background from XML or a style
 * is turned into that drawable. The colour setters install it as the background, replacing
 * whatever was there before.
 */
package com.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * TextView on a rounded background (corner radius half the height, like a tag); a plain colour
 * background from the layout becomes the content colour.
 */
public class RoundTextView extends AppCompatTextView {
    /**
     * One drawable per view, shared by the constructor and the setters, so colour and radius
     * changes apply to the same background.
     */
    private final GradientDrawable content = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the theme's default text view styling when the view is
        // inflated from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable background = getBackground();
        // Other background types, such as drawable resources, are left as they are and never get
        // rounded corners.
        if (background instanceof ColorDrawable) {
            content.setColor(((ColorDrawable) background).getColor());
            setBackground(content);
        }
    }

    public void setContentColor(@ColorInt int color) {
        content.setColor(color);
        setBackground(content);
    }

    public void setContentColorResource(@ColorRes int colorRes) {
        setContentColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height makes the ends fully round; a 40 px tall view gets a 20 px radius.
        content.setCornerRadius(h / 2f);
    }
}
