package com.renvovan.rainbowchat.logic;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;
import com.selsatec.android.shortvideo.ShortVideoPlayerActivity;
import com.selsatec.android.shortvideo.ShortVideoRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.AppDriver;
import stubs.ImChatRoutes;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: a short video recorded (ShortVideoRecordActivity) goes up with its thumbnail and is sent; one received is downloaded and played (ShortVideoPlayerActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatVideoTest {

    @Test
    public void recordedVideoSentAndReceivedOnePlayed() throws Exception {
        // the device: a back camera that records 480p, and a screen that shows its surfaces
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_480P,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2_000_000, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        AtomicInteger played = new AtomicInteger();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Chat.aliceHome();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity chat = Chat.withBob();
            Activity rec = Chat.plus(chat, R.id.chatting_list_view_plusBtn, "短视频");
            assertTrue(rec instanceof ShortVideoRecordActivity);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) rec.findViewById(R.id.common_short_video_record_ac_record_surfaceView)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback shown : new ArrayList<>(holder.getCallbacks())) shown.surfaceCreated(holder);
            rec.findViewById(R.id.common_short_video_record_ac_record_control).performClick();
            Thread.sleep(1200);
            AppDriver.advance(1200);
            rec.findViewById(R.id.common_short_video_record_ac_record_control).performClick();
            Chat.result(chat, rec);
            Im.ok(chat, "general ok");
            AppDriver.advance(50);
            assertTrue(AppDriver.waitUntil(() -> Chat.messages("400002").size() == 1 && Chat.last("400002").getSendStatus() == 1, 8000));

            JsonObject sent = JsonParser.parseString(bob.next("data", 3, 3000).get("data").getAsString()).getAsJsonObject();
            assertEquals(6, sent.get("ty").getAsInt());
            JsonObject meta = JsonParser.parseString(sent.get("m").getAsString()).getAsJsonObject();
            Path videos = Im.server.im.files.resolve("ShortVideo");
            byte[] video = Files.readAllBytes(videos.resolve(meta.get("fileMd5").getAsString()));
            assertEquals(meta.get("fileLength").getAsLong(), video.length);
            Path thumbs = Im.server.im.files.resolve("ShortVideoThumb");
            assertTrue(Files.exists(thumbs.resolve(meta.get("fileMd5").getAsString() + ".jpg")));

            // Bob's own video and thumbnail, uploaded from his side
            byte[] bobs = java.util.Arrays.copyOf(video, video.length + 640);
            String md5 = ImChatRoutes.md5(bobs), name = "1400_" + md5 + ".mp4";
            Files.write(videos.resolve(md5), bobs);
            Files.copy(thumbs.resolve(meta.get("fileMd5").getAsString() + ".jpg"), thumbs.resolve(md5 + ".jpg"));
            Chat.fromBob(bob, 6, "{\"fileName\":\"" + name + "\",\"fileMd5\":\"" + md5 + "\",\"fileLength\":" + bobs.length + "}");
            AppDriver.advance(50);
            AppDriver.screenshot(chat, "chat-video");
            int before = played.get();
            Chat.tapLast(chat);
            assertTrue(AppDriver.next(3000) instanceof ShortVideoPlayerActivity);
            assertTrue(AppDriver.waitUntil(() -> played.get() > before, 5000));
            assertTrue(Im.server.received.contains("GET rainbowchat_pro/ShortVideoDownloader 0"));
            assertTrue(Im.server.received.contains("GET rainbowchat_pro/ShortVideoThumbDownloader 0"));
        }
    }
}
