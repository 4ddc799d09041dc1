/*
 * Builds circular or rounded-corner drawables from bitmaps, with the option of first stroking a
 * border into the bitmap itself. A width or color argument of -1 means no border. setRoundedBitmap
 * copies the bitmap when it is immutable, builds the rounded drawable, and falls back to the plain
 * bitmap if that fails. loadRounded feeds it a bitmap decoded from a resource.
 */
package app.ui.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.task.ResourceBitmapDecoder;
import app.ui.CommonUtils;

public class RoundedImageHelper {
    private static String TAG = "a";

    public static RoundedBitmapDrawable createCircle(Context context, Bitmap bmp) {
        return createCircleWithBorder(context, bmp, -1, -1);
    }

    public static RoundedBitmapDrawable createCircleWithBorder(Context context,
                                                               Bitmap rBmp,
                                                               int borderWidth,
                                                               int borderColor) {
        // A color of -1 is opaque white as an ARGB int, so white also selects no border. The
        // stroke draws into rBmp, so rBmp must be mutable.
        if (borderWidth != -1 && borderColor != -1) {
            Canvas cCanvas = new Canvas(rBmp);
            cCanvas.drawBitmap(rBmp, 0, 0, null);

            Paint bPaint = new Paint();
            bPaint.setStyle(Paint.Style.STROKE);
            bPaint.setStrokeWidth(borderWidth);
            bPaint.setAntiAlias(true);
            bPaint.setColor(borderColor);

            // Pulls the radius in by half the stroke less 1 dp, which keeps most of the stroke
            // inside the circle the drawable clips to; for example, a 10 px border at 2 px per dp
            // gives an inset of 3 px.
            int width = borderWidth / 2 - CommonUtils.dpToPx(context, 1.0F);
            cCanvas.drawCircle(
                    cCanvas.getWidth() / 2,
                    cCanvas.getHeight() / 2,
                    cCanvas.getWidth() / 2 - width,
                    bPaint
            );
        }

        RoundedBitmapDrawable rDraw = RoundedBitmapDrawableFactory.create(context.getResources(), rBmp);
        rDraw.setCircular(true);
        rDraw.setAntiAlias(true);

        return rDraw;
    }

    public static RoundedBitmapDrawable createRounded(Context context,
                                                      Bitmap rBmp,
                                                      int cornerRadius) {
        return createRoundedWithBorder(context, rBmp, cornerRadius, -1, -1);
    }

    public static RoundedBitmapDrawable createRoundedWithBorder(Context context,
                                                                Bitmap rBmp,
                                                                int cornerRadius,
                                                                int borderWidth,
                                                                int borderColor) {
        final int bMapWidth = rBmp.getWidth();
        final int bMapHeight = rBmp.getHeight();

        if (borderWidth != -1 && borderColor != -1) {
            Canvas cCanvas = new Canvas(rBmp);
            cCanvas.drawBitmap(rBmp, 0, 0, null);

            Paint bPaint = new Paint();
            bPaint.setStyle(Paint.Style.STROKE);
            bPaint.setStrokeWidth(borderWidth);
            bPaint.setAntiAlias(true);
            bPaint.setColor(borderColor);

            // Insets the rectangle by a third of the stroke width, so part of the centered stroke
            // falls outside the bitmap; a 9 px border gives a 3 px inset, and 1.5 px of the stroke
            // is clipped.
            int width = borderWidth / 3;
            RectF oval = new RectF(0 + width, 0 + width, bMapWidth - width, bMapHeight - width);
            cCanvas.drawRoundRect(oval, cornerRadius, cornerRadius, bPaint);
        }

        RoundedBitmapDrawable rDraw = RoundedBitmapDrawableFactory.create(context.getResources(), rBmp);
        rDraw.setCornerRadius(cornerRadius);
        rDraw.setAntiAlias(true);
        return rDraw;
    }

    public static void loadRounded(Context context, int endRes, ImageView imageView,
                                   final int cornerRadius, final int border, final int color) {
        // Nothing is set on the view when decoding returns null.
        Bitmap rBitmap = ResourceBitmapDecoder.decodeBitmap(context, endRes);
        if (rBitmap != null) {
            setRoundedBitmap(context, rBitmap, imageView, cornerRadius, border, color);
        }
    }

    public static void setRoundedBitmap(Context context, Bitmap bitmap, ImageView imageView,
                                        final int cornerRadius, final int border, final int color) {
        RoundedBitmapDrawable rBmp = null;
        try {
            if (null != bitmap) {
                Bitmap rBitmap;
                // A canvas can draw only into a mutable bitmap, so an immutable input is first
                // copied as ARGB_8888; a mutable input gets the border drawn into the caller's own
                // bitmap.
                if (bitmap.isMutable()) {
                    rBitmap = bitmap;
                } else {
                    rBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                rBmp = createRoundedWithBorder(context, rBitmap, cornerRadius, border, color);
            }
        } catch (OutOfMemoryError e) {
            Log.w(TAG, e);
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        // When building the drawable failed, the original bitmap is shown without rounding.
        if (rBmp != null) {
            imageView.setImageDrawable(rBmp);
        } else if (null != bitmap) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
