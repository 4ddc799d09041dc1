package stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Stand-in for the device's microphone and camera, which Robolectric doesn't have (its
 * MediaRecorder writes nothing): a recording stopped leaves a file at its output path as long as
 * the recording lasted. Sound alone is AMR-NB silence (one NO_DATA frame per 20 ms); with the
 * camera it is a plain stand-in video: a header line "STAND-IN VIDEO ms", the first frame (a
 * grey picture) as PNG, then one 64-byte frame per 40 ms. {@link Retriever} reads such a file's
 * first frame and duration for the media retriever.
 */
@Implements(MediaRecorder.class)
public class StandInRecorder extends ShadowMediaRecorder {
    private static final String VIDEO = "STAND-IN VIDEO ";
    private long started;

    @Override
    @Implementation
    protected void start() {
        super.start();
        started = SystemClock.elapsedRealtime();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        long ms = SystemClock.elapsedRealtime() - started;
        boolean video = getVideoSource() == MediaRecorder.VideoSource.CAMERA;
        // Unlike the real MediaRecorder, which encodes what it captured, this writes filler sized
        // by elapsed time: 1000 ms gives 50 audio bytes or 25 × 64 = 1600 video bytes.
        byte[] frames = new byte[(int) (video ? ms / 40 * 64 : ms / 20)];
        Arrays.fill(frames, (byte) (video ? started : 0x7C));
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write((video ? VIDEO + ms + "\n" : "#!AMR\n").getBytes(StandardCharsets.US_ASCII));
            if (video) {
                Bitmap first = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                first.eraseColor(Color.GRAY);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                first.compress(Bitmap.CompressFormat.PNG, 100, png);
                out.write(png.toByteArray());
            }
            out.write(frames);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The media retriever over the stand-in videos: their first frame and duration. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Override
        @Implementation
        protected void setDataSource(String path) {
            try {
                byte[] data = Files.readAllBytes(Paths.get(path));
                String head = new String(data, 0, Math.min(data.length, 40), StandardCharsets.US_ASCII);
                if (head.startsWith(VIDEO)) {
                    int nl = head.indexOf('\n');
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, head.substring(VIDEO.length(), nl));
                    addFrame(path, 0, BitmapFactory.decodeByteArray(data, nl + 1, data.length - nl - 1));
                }
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
            super.setDataSource(path);
        }
    }
}
