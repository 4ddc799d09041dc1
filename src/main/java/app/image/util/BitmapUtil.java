/*
 * Static helpers for bitmap work: rotating and resizing bitmaps, reading the display rotation in
 * degrees, closing streams without throwing, and running a task on a background thread behind a
 * progress dialog. For that last job, runWithProgress shows the dialog and starts a thread running
 * a ProgressJob. The ProgressJob registers with the activity's lifecycle so the dialog hides and
 * reappears with the activity. When the task ends it posts its dismissal through the given
 * handler, or it dismisses at once if the activity is destroyed first.
 */
package app.image.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;

import com.selsatec.android.widget.cropimage.MonitoredActivity;

import java.io.Closeable;

public class BitmapUtil {

    private static final String TAG = "db.Util";

    private BitmapUtil() {
    }

    /**
     * Any failure from close, errors included, is swallowed, so this can run in a finally block
     * without hiding an earlier exception; a null argument is ignored.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }

    public static BitmapFactory.Options newOptions() {
        return new BitmapFactory.Options();
    }

    /**
     * Converts the Surface rotation constant to degrees; any value outside the four constants
     * yields 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    public static Bitmap rotate(Bitmap b, float degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // With a matrix, createBitmap sizes the result to the rotated bounds, so 90 degrees swaps
        // width and height; the filter flag smooths angles that are not right angles.
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    public static void runWithProgress(MonitoredActivity activity, String title, String message,
                                       Runnable task, Handler handler) {
        // The dialog is indeterminate and not cancelable, and it is shown before the worker thread
        // starts, so it stays up until the job dismisses it.
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new ProgressJob(activity, task, dialog, handler)).start();
    }

    public static Bitmap resizeAndCrop(Matrix onlyUseForHighDensityScreen, Bitmap source,
                                       int width, int height, boolean forceResize) {
        // scale the picture and crop it
        int widthDiff = source.getWidth() - width;
        int heightDiff = source.getHeight() - height;
        // Without forceResize, a source smaller than the target in either dimension is not scaled:
        // it is centered on a blank canvas of the target size and cropped in any dimension where
        // it is larger. Example: 100x200 into 150x150 gives src (0,25,100,175) and dst
        // (25,0,125,150).
        if (!forceResize && (widthDiff < 0 || heightDiff < 0)) {
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            int x = Math.max(0, widthDiff / 2);
            int y = Math.max(0, heightDiff / 2);
            Rect src = new Rect(x, y, Math.min(width, source.getWidth()) + x,
                    Math.min(height, source.getHeight()) + y);
            int dstX = (width - src.width())/2;
            int dstY = (height - src.height())/2;
            Rect dst = new Rect(dstX, dstY, width - dstX, height - dstY);
            canvas.drawBitmap(source, src, dst, null);
            return b;
        }
        float bitmapAspect = ((float) source.getWidth()) / source.getHeight();
        float viewAspect = ((float) width) / height;

        Matrix m = null;
        // Scales by the dimension that will fit exactly, so the other one overflows and is cropped
        // evenly from both sides; ratios from 0.9 to 1 skip scaling and only crop. Example:
        // 400x300 into 200x200 gives a ratio of 0.667, so about 267x200, then a 33-pixel left
        // offset. The passed matrix is overwritten by setScale.
        if (bitmapAspect > viewAspect) {
            float ratio = height / (float) source.getHeight();
            if (ratio < 0.9f || ratio > 1f) {
                m = onlyUseForHighDensityScreen;
                m.setScale(ratio, ratio);
            }
        } else {
            float ratio = width / (float) source.getWidth();
            if (ratio < 0.9f || ratio > 1f) {
                m = onlyUseForHighDensityScreen;
                m.setScale(ratio, ratio);
            }
        }
        Bitmap scaled = source;
        if (m != null) {
            scaled = Bitmap.createBitmap(source, 0, 0,
                    source.getWidth(), source.getHeight(), m, true);
        }
        widthDiff = Math.max(0, scaled.getWidth() - width) / 2;
        heightDiff = Math.max(0, scaled.getHeight() - height) / 2;
        Bitmap b = Bitmap.createBitmap(scaled, widthDiff, heightDiff, width, height);
        // free the intermediate scaled copy, unless it is the result itself
        if (scaled != source && scaled != b) scaled.recycle();
        return b;
    }

    public static class ProgressJob extends MonitoredActivity.LifeCycleAdapter
            implements Runnable {

        private final MonitoredActivity activity;
        private final ProgressDialog dialog;
        private final Handler handler;
        private final Runnable job;

        public ProgressJob(MonitoredActivity activity, Runnable job,
                           ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.job = job;
            // The dismissTask field is already set here, because field initializers run before the
            // constructor body.
            this.activity.addLifeCycleListener(this);
            this.handler = handler;
        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {
            dialog.show();
        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {
            dialog.hide();
        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {
            // Dismisses now, then drops any dismissal that was already posted.
            dismissTask.run();
            handler.removeCallbacks(dismissTask);
        }

        @Override
        public void run() {
            try {
                // The finally block posts the dismissal even when the job throws.
                job.run();
            } finally {
                handler.post(dismissTask);
            }
        }

        private final Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                activity.removeLifeCycleListener(ProgressJob.this);
                if (dialog.getWindow() != null) {
                    dialog.dismiss();
                }
            }
        };
    }
}
