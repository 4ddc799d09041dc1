package com.renvovan.rainbowchat.logic;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: a voice message held to talk is recorded (SendVoiceDialog, VoiceRecordPanel), uploaded and sent; one received is downloaded and played. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatVoiceTest {

    @Test
    public void heldToTalkSentAndReceivedPlayed() throws Exception {
        AtomicInteger played = new AtomicInteger();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Chat.aliceHome();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity chat = Chat.withBob();
            chat.findViewById(R.id.chatting_list_view_voiceRecordBtn).performClick();
            View talk = chat.findViewById(R.id.send_auto_txt);
            Thread.sleep(600);
            long down = SystemClock.uptimeMillis();
            talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            AppDriver.waitUntil(() -> false, 700);
            AppDriver.advance(1500);
            assertTrue(AppDriver.texts(chat).contains("松开发送"));
            talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 12, 0));
            AppDriver.advance(50);
            assertTrue(AppDriver.waitUntil(() -> Chat.messages("400002").size() == 1 && Chat.last("400002").getSendStatus() == 1, 5000));

            JsonObject sent = JsonParser.parseString(bob.next("data", 3, 3000).get("data").getAsString()).getAsJsonObject();
            assertEquals(2, sent.get("ty").getAsInt());
            String name = sent.get("m").getAsString();
            assertTrue(name.matches("\\d+_[0-9a-f]{32}\\.amr") && Integer.parseInt(name.split("_")[0]) >= 1000);
            byte[] uploaded = Files.readAllBytes(Im.server.im.files.resolve("MsgVoiceUploader").resolve(name));
            assertTrue(new String(uploaded, StandardCharsets.US_ASCII).startsWith("#!AMR\n"));

            // Bob's voice message, uploaded from his side
            Files.write(Im.server.im.files.resolve("MsgVoiceUploader").resolve("2000_bobvoice.amr"), uploaded);
            Chat.fromBob(bob, 2, "2000_bobvoice.amr");
            int before = played.get();
            Chat.tapLast(chat);
            assertTrue(AppDriver.waitUntil(() -> Chat.last("400002").getDownloadStatus().getStatus() == 2, 5000));
            assertTrue(Im.server.received.contains("GET im_server/BinaryDownloader voice_d"));
            assertEquals(before + 1, played.get());
            AppDriver.advance(50);
            AppDriver.screenshot(chat, "chat-voice");
        }
    }
}
