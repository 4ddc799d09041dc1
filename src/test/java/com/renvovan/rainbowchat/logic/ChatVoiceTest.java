/*
 * Checks a voice message in both directions. Alice holds the record button until the send text
 * appears, and the single message must reach send status 1. Bob's copy must be type 2 and name an
 * .amr file that was uploaded to the server. Bob's reply reuses Alice's upload under a new name.
 * Tapping it must download it through the binary downloader and start exactly one playback.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: a voice message held to talk is recorded (SendVoiceDialog, VoiceRecordPanel), uploaded and sent; one received is downloaded and played. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatVoiceTest {

    @Test
    public void heldToTalkSentAndReceivedPlayed() throws Exception {
        AtomicInteger played = Chat.plays(2000);
        Chat.aliceHome();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity chat = Chat.withBob();
            Chat.holdToTalk(chat, R.id.chatting_list_view_voiceRecordBtn, R.id.send_auto_txt);
            assertTrue(AppDriver.waitUntil(() -> Chat.messages("400002").size() == 1 && Chat.last("400002").getSendStatus() == 1, 5000));

            JsonObject sent = JsonParser.parseString(bob.next("data", 3, 3000).get("data").getAsString()).getAsJsonObject();
            assertEquals(2, sent.get("ty").getAsInt());
            String name = sent.get("m").getAsString();
            // The name must be a number, an underscore, 32 lowercase hex digits and ".amr", and
            // the number must be at least 1000. For example, "1500_<md5>.amr" passes and
            // "900_<md5>.amr" fails.
            assertTrue(name.matches("\\d+_[0-9a-f]{32}\\.amr") && Integer.parseInt(name.split("_")[0]) >= 1000);
            byte[] uploaded = Files.readAllBytes(Im.server.im.files.resolve("MsgVoiceUploader").resolve(name));
            // The uploaded bytes must start with the AMR file header.
            assertTrue(new String(uploaded, StandardCharsets.US_ASCII).startsWith("#!AMR\n"));

            // Bob's voice message, uploaded from his side
            Files.write(Im.server.im.files.resolve("MsgVoiceUploader").resolve("2000_bobvoice.amr"), uploaded);
            Chat.fromBob(bob, 2, "2000_bobvoice.amr");
            int before = played.get();
            Chat.tapLast(chat);
            // The server log and the play count are checked only once download status 2 is
            // reached.
            assertTrue(AppDriver.waitUntil(() -> Chat.last("400002").getDownloadStatus().getStatus() == 2, 5000));
            assertTrue(Im.server.received.contains("GET im_server/BinaryDownloader voice_d"));
            // before + 1 means the tap started one playback and no more.
            assertEquals(before + 1, played.get());
            AppDriver.advance(50);
            AppDriver.screenshot(chat, "chat-voice");
        }
    }
}
