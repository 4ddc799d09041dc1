/*
 * Draws a loading spinner of twelve bars set 30 degrees apart around the view's center and redraws
 * itself every 100 ms. onMeasure sets a square size and the bar size that onDraw uses. Each frame
 * shades five bars in a row, starting at pos, from a gray palette, paints the rest darkest, then
 * moves pos on so the light band turns.
 */
package com.lorrefen.common.util.glide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorrefen.common.R;

public class CircleLoadingView extends View {
    private Paint rectPaint;
    private int width;
    private int height;
    private float radius;
    private int pos = 0;
    private RectF rect;
    private int widthRect;
    private int heigheRect;

    /**
     * Entries 0..4 shade the five bars from pos onward, wrapping past bar 11; entry 5 fills the
     * other seven.
     */
    private String[] color = {
            "#bbbbbb",
            "#aaaaaa",
            "#999999",
            "#888888",
            "#777777",
            "#666666"};

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }


    public CircleLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleLoadingView);
        // getDimension returns pixels, and without the attribute the corner radius is 4 px; a
        // radius of 0 draws square bars.
        radius = a.getDimension(R.styleable.CircleLoadingView_radius, 4);
        a.recycle();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rect == null) {
            // Built once, from the size set by the measure before the first draw: a bar width/12
            // wide and four times as tall, centered on the top edge.
            rect = new RectF((width - widthRect) / 2, 0, (width + widthRect) / 2, heigheRect);
        }
        // Bar i takes color[(i - pos) mod 12] when that is under 5; with pos 10, bar 1 gives -9 +
        // 12 = 3, bar 10 gives 0, and bar 5 gives -5, which is darkest.
        for (int i = 0; i < 12; i++) {
            if (i - pos >= 5) {
                rectPaint.setColor(Color.parseColor(color[5]));
            } else if (i - pos >= 0 && i - pos < 5) {
                rectPaint.setColor(Color.parseColor(color[i - pos]));
            } else if (i - pos >= -7 && i - pos < 0) {
                rectPaint.setColor(Color.parseColor(color[5]));
            } else if (i - pos >= -11 && i - pos < -7) {
                rectPaint.setColor(Color.parseColor(color[i + 12 - pos]));
            }
            rectPaint.setAntiAlias(true);
            if (Math.abs(radius) > 0) {
                canvas.drawRoundRect(rect, radius, radius, rectPaint);
            } else {
                canvas.drawRect(rect, rectPaint);
            }
            // Rotations add up, and twelve turns of 30 degrees make 360, so the canvas ends where
            // it began.
            canvas.rotate(30, width / 2, width / 2);
        }
        pos++;
        if (pos > 11) {
            pos = 0;
        }
        this.postInvalidateDelayed(100);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Wrap-content in either dimension gives a 200 px square; otherwise the smaller exact size
        // wins, so 300 by 240 gives 240, with bars 20 wide and 80 tall.
        if (widthSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.AT_MOST) {
            width = 200;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = Math.min(width, height);
        }
        widthRect = width / 12;
        heigheRect = widthRect * 4;
        setMeasuredDimension(width, width);
    }
}
