/*
 * Pairs a bitmap with a rotation in degrees and reports the size and transform of the bitmap as it
 * is displayed. Odd multiples of 90 swap width and height, and getMatrix maps the bitmap into that
 * rotated frame.
 */
package app.image.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {
    public static final String TAG = "RotateBitmap";

    private Bitmap bitmap;
    private int rotation;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Only this constructor reduces the angle modulo 360; setRotation stores the angle as
        // given.
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotation() {
        return rotation;
    }

    public Matrix getMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {

            int cx = bitmap.getWidth() / 2;
            int cy = bitmap.getHeight() / 2;
            matrix.preTranslate(-cx, -cy);
            matrix.postRotate(rotation);
            // Centers the bitmap on the origin, rotates it, then moves it to the rotated frame's
            // center; for 200x100 at 90 degrees that is a shift of (-100,-50), then (50,100).
            matrix.postTranslate(getWidth() / 2, getHeight() / 2);
        }
        return matrix;
    }

    public boolean isSideways() {
        int diff = rotation / 90;
        return (diff % 2) != 0;       // if one side rotated (ie not 180), then width<->height
    }

    public int getWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();  // if sideways, then width = bitmap height
    }

    public int getHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.bitmap = mBitmap;
    }

}
