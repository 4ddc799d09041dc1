/*
 * Checks short video in both directions in Alice's chat with Bob. The camera and a playback
 * counter are stubbed first, then Alice records a video from the plus menu. The test waits for the
 * single message to report send status 1 and reads Bob's copy, whose m field is JSON naming the
 * file's MD5 and length. The stored upload is checked against that length, and its thumbnail is
 * looked up by the MD5. Bob's own video is then written straight into the server's folders and
 * announced. Tapping it must open the player, start playback and fetch both the video and the
 * thumbnail.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;
import com.selsatec.android.shortvideo.ShortVideoPlayerActivity;
import com.selsatec.android.shortvideo.ShortVideoRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.AppDriver;
import stubs.ImChatRoutes;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: a short video recorded (ShortVideoRecordActivity) goes up with its thumbnail and is sent; one received is downloaded and played (ShortVideoPlayerActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatVideoTest {

    @Test
    public void recordedVideoSentAndReceivedOnePlayed() throws Exception {
        Chat.camera();
        AtomicInteger played = Chat.plays(2000);
        Chat.aliceHome();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity chat = Chat.withBob();
            assertTrue(Chat.recordVideo(chat, R.id.chatting_list_view_plusBtn) instanceof ShortVideoRecordActivity);
            // The upload and the send finish asynchronously, so the test waits for exactly one
            // message with send status 1 before it reads Bob's queue.
            assertTrue(AppDriver.waitUntil(() -> Chat.messages("400002").size() == 1 && Chat.last("400002").getSendStatus() == 1, 8000));

            JsonObject sent = JsonParser.parseString(bob.next("data", 3, 3000).get("data").getAsString()).getAsJsonObject();
            assertEquals(6, sent.get("ty").getAsInt());
            JsonObject meta = JsonParser.parseString(sent.get("m").getAsString()).getAsJsonObject();
            Path videos = Im.server.im.files.resolve("ShortVideo");
            // The server stores the video under its MD5 alone, and the thumbnail under the MD5
            // plus ".jpg".
            byte[] video = Files.readAllBytes(videos.resolve(meta.get("fileMd5").getAsString()));
            assertEquals(meta.get("fileLength").getAsLong(), video.length);
            Path thumbs = Im.server.im.files.resolve("ShortVideoThumb");
            assertTrue(Files.exists(thumbs.resolve(meta.get("fileMd5").getAsString() + ".jpg")));

            // Bob's own video and thumbnail, uploaded from his side
            byte[] bobs = java.util.Arrays.copyOf(video, video.length + 640);
            // The name takes the form 1400_<md5>.mp4. Alice's thumbnail is copied under the new
            // MD5, so both downloads find a file.
            String md5 = ImChatRoutes.md5(bobs), name = "1400_" + md5 + ".mp4";
            Files.write(videos.resolve(md5), bobs);
            Files.copy(thumbs.resolve(meta.get("fileMd5").getAsString() + ".jpg"), thumbs.resolve(md5 + ".jpg"));
            Chat.fromBob(bob, 6, "{\"fileName\":\"" + name + "\",\"fileMd5\":\"" + md5 + "\",\"fileLength\":" + bobs.length + "}");
            AppDriver.advance(50);
            AppDriver.screenshot(chat, "chat-video");
            // The count is read before the tap, so only a playback started by this tap can satisfy
            // the later wait.
            int before = played.get();
            Chat.tapLast(chat);
            assertTrue(AppDriver.next(3000) instanceof ShortVideoPlayerActivity);
            assertTrue(AppDriver.waitUntil(() -> played.get() > before, 5000));
            // The server's request log must show both the video download and the thumbnail
            // download.
            assertTrue(Im.server.received.contains("GET rainbowchat_pro/ShortVideoDownloader 0"));
            assertTrue(Im.server.received.contains("GET rainbowchat_pro/ShortVideoThumbDownloader 0"));
        }
    }
}
