package com.renvovan.rainbowchat.logic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.AppDriver;

import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the chat jobs: Alice signed in, a chat opened from her friends list. */
final class Chat {
    private Chat() {
    }

    /** Alice (400001) with her friends Bob (400002) and Carl (400003), signed in on her IM home screen. */
    static Activity aliceHome() throws Exception {
        Im.strangers().im.befriend("400001", "400002");
        // User 400003 is created only when missing, so a second call adds nobody.
        if (!Im.server.im.users.containsKey("400003")) Im.server.im.addUser("400003", "carl@im.test", "carl123", "Carl");
        // Clearing 400003's roster first leaves 400001 as its only friend, whatever an earlier
        // test left there.
        Im.server.im.rosters.get("400003").clear();
        Im.server.im.befriend("400001", "400003");
        return Im.loginWithRoster("400001", "alice123");
    }

    /** From the friends list, the chat with Bob. */
    static Activity withBob() throws Exception {
        Activity list = Im.portalTab(R.string.portal_activity_partner);
        ListView rows = list.findViewById(R.id.roster_list_listView);
        // Rows are built fresh from the adapter, and every row showing Bob is clicked. With none,
        // next fails after 3 s.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            if (shows(row, "Bob")) row.findViewById(R.id.roster_list_gotochatFL).performClick();
        }
        return AppDriver.next(3000);
    }

    /** A friend chat message body (typeu 3) as the app's MsgBody4Friend writes it. */
    static String body(String from, String to, int ty, String m) {
        // ty is added as a number and the rest as strings.
        JsonObject b = new JsonObject();
        b.addProperty("f", from);
        b.addProperty("t", to);
        b.addProperty("ty", ty);
        b.addProperty("m", m);
        return b.toString();
    }

    /** Alice's messages with a user, as her chat screen lists them. */
    static List<Message> messages(String uid) {
        // Copied into a new list, so callers can index it while the app changes its store.
        return new ArrayList<>(MyApplication.from(AppDriver.app()).getUserManager().getMessagesProvider()
                .getMessages(AppDriver.app(), uid).getDataList());
    }

    /** Alice's latest message with a user. */
    static Message last(String uid) {
        List<Message> all = messages(uid);
        // With no messages yet, get(-1) throws.
        return all.get(all.size() - 1);
    }

    /**
     * The texts of messages(uid), in the same order.
     */
    static List<String> texts(String uid) {
        List<String> out = new ArrayList<>();
        for (Message m : messages(uid)) out.add(m.getText());
        return out;
    }

    /** The first view of a type under a view. */
    static <T> T find(android.view.View v, Class<T> type) {
        // The view itself counts. The result is null when the subtree holds no view of the type.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Opens the "+" panel of a chat and taps one of its functions ("名片", "位置"...); the screen it starts. */
    static Activity plus(Activity chat, int plusButton, String function) throws Exception {
        return AppDriver.start(function(chat, plusButton, function));
    }

    /** The same, for a function that starts another app's screen: the intent it starts. */
    static android.content.Intent function(Activity chat, int plusButton, String function) {
        chat.findViewById(plusButton).performClick();
        AppDriver.advance(50);
        // Fails when no grid cell shows the label, instead of waiting for a screen that never
        // starts.
        if (!tapCell(chat.getWindow().getDecorView(), function)) throw new AssertionError("no " + function);
        android.content.Intent[] started = new android.content.Intent[1];
        // getNextStartedActivity takes the app's next started intent, null until there is one. The
        // wait is up to 3 s, after which null is returned.
        AppDriver.waitUntil(() -> (started[0] = org.robolectric.Shadows.shadowOf(AppDriver.app()).getNextStartedActivity()) != null, 3000);
        return started[0];
    }

    /**
     * Only GridView cells are tapped. The position is the first visible position plus the child
     * index, and the id passed is the child index.
     */
    private static boolean tapCell(android.view.View v, String label) {
        if (v instanceof android.widget.GridView) {
            android.widget.GridView grid = (android.widget.GridView) v;
            for (int i = 0; i < grid.getChildCount(); i++)
                if (shows(grid.getChildAt(i), label))
                    return grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, i);
        } else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (tapCell(((android.view.ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    /** Hands a finished screen's result back to the screen that started it for one. */
    static void result(Activity caller, Activity callee) {
        // Same hand-over as Shop.back, then 300 ms of app time.
        org.robolectric.Shadows.shadowOf(caller).receiveResult(callee.getIntent(),
                org.robolectric.Shadows.shadowOf(callee).getResultCode(), org.robolectric.Shadows.shadowOf(callee).getResultIntent());
        AppDriver.waitUntil(() -> false, 300);
    }

    /** Whether a view or one under it is a TextView showing this text. */
    static boolean shows(android.view.View v, String text) {
        // The whole text must match exactly.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Bob sends Alice a message of this type; waits until her chat list has it. */
    static void fromBob(stubs.ImPeer bob, int ty, String m) throws Exception {
        // Typeu 3 with a friend-message body.
        bob.send("400001", 3, body("400002", "400001", ty, m));
        // Waits for the latest message with 400002 to be incoming. If it already was, this passes
        // at once without proving the new one came.
        if (!AppDriver.waitUntil(() -> !last("400002").isOutgoing(), 3000)) throw new AssertionError("no message from Bob");
    }

    /** Taps the bubble of the chat's latest message. */
    static void tapLast(Activity chat) {
        // The first ListView in the window is taken as the message list.
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        // The row is built fresh from the adapter, so the last message's bubble exists even before
        // layout.
        list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.mv_chatcontent_main_layout).performClick();
    }

    /** Holds the talk button (after switching the input to voice) for 1.5 s and lets go: the microphone stand-in records, the chat sends. */
    static void holdToTalk(Activity chat, int voiceButton, int talkButton) throws Exception {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(voiceButton).performClick();
        View talk = chat.findViewById(talkButton);
        // 600 ms of wall-clock time pass before the press, besides the app-time advances below.
        Thread.sleep(600);
        long down = SystemClock.uptimeMillis();
        // The up event reuses the down time so both form one gesture; it ends 2 px lower, at (10,
        // 12).
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppDriver.waitUntil(() -> false, 700);
        AppDriver.advance(1500);
        // The on-screen text must show recording in progress before release, or the step fails
        // here.
        if (!AppDriver.texts(chat).contains("松开发送")) throw new AssertionError("not recording");
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 12, 0));
        AppDriver.advance(50);
    }

    /** A small JPEG of one colour. */
    static byte[] jpeg(int color) {
        // 64 by 48 pixels, compressed at quality 90.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** "+", the photo function, a photo of this colour picked in the gallery; the preview screen it opens. */
    static Activity pickImage(Activity chat, int plusButton, int color) throws Exception {
        // The uri ends in the colour value, so each colour gets its own uri and stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + color);
        shadowOf(AppDriver.app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(color)));
        Intent pick = function(chat, plusButton, "照片");
        if (!Intent.ACTION_PICK.equals(pick.getAction())) throw new AssertionError(pick);
        // No gallery runs, so the pick's result is handed to the chat directly with the photo's
        // uri.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Activity preview = AppDriver.next(3000);
        // 500 ms lets the preview load the photo before it is returned.
        AppDriver.waitUntil(() -> false, 500);
        return preview;
    }

    /** A file of random bytes on the device's storage, where the file picker opens. */
    static byte[] file(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeded with the size, so the same size always yields the same bytes for later
        // comparison.
        new Random(size).nextBytes(data);
        // Written under the external storage directory, replacing any file of that name.
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), data);
        return data;
    }

    /** "+", the big-file function, the file picked in the picker. */
    static void pickFile(Activity chat, int plusButton, String name) throws Exception {
        Activity picker = plus(chat, plusButton, "大文件");
        AppDriver.advance(50);
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        // Every row showing the name is clicked, with its child index as position, which matches
        // only while the list is unscrolled.
        for (int i = 0; i < files.getChildCount(); i++)
            if (shows(files.getChildAt(i), name)) files.performItemClick(files.getChildAt(i), i, i);
        // The picker's result reaches the chat only through this hand-over.
        result(chat, picker);
    }

    /** The device for short videos: a back camera that records 480p, camera and microphone granted. */
    static void camera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as facing back.
        ShadowCamera.addCameraInfo(0, back);
        // The profile for camera 0 at 480p: 720 by 480 at 30 fps and 2,000,000 bps H.264 in
        // MPEG-4, with AAC audio at 96,000 bps, 44.1 kHz and one channel.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_480P,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2_000_000, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** "+", the short-video function, 1.2 s recorded in ShortVideoRecordActivity and handed back to the chat, which asks to send it: the recorder. */
    static Activity recordVideo(Activity chat, int plusButton) throws Exception {
        Activity rec = plus(chat, plusButton, "短视频");
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) rec.findViewById(R.id.common_short_video_record_ac_record_surfaceView)).getFakeSurfaceHolder();
        // The fake holder never calls surfaceCreated itself. The callbacks are copied so one that
        // removes itself does not break the loop.
        for (SurfaceHolder.Callback shown : new ArrayList<>(holder.getCallbacks())) shown.surfaceCreated(holder);
        // One tap starts recording and the same control stops it 1.2 s later, in both wall-clock
        // and app time.
        rec.findViewById(R.id.common_short_video_record_ac_record_control).performClick();
        Thread.sleep(1200);
        AppDriver.advance(1200);
        rec.findViewById(R.id.common_short_video_record_ac_record_control).performClick();
        result(chat, rec);
        // Confirms the chat's send prompt.
        Im.ok(chat, "确定");
        AppDriver.advance(50);
        return rec;
    }

    /** The device's location, by the West Lake in Hangzhou (location granted). */
    static void here() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2760);
        here.setLongitude(120.1640);
        // GPS fix at latitude 30.2760, longitude 120.1640.
        shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Counts the media the app opens to play (Robolectric decodes none: each plays as a clip of this length). */
    static AtomicInteger plays(int millis) {
        AtomicInteger played = new AtomicInteger();
        // Every source the app opens bumps the counter and plays for the given millis. This
        // replaces any provider set earlier, such as the one in Calls.friendsOfAlice.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(millis, 0);
        });
        return played;
    }
}
