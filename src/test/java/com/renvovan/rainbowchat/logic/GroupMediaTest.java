/*
 * Sends each media kind from Alice's group chat and checks two things: the packet Bob's peer gets,
 * and the file the upload left in the server's file store, keyed by the name or MD5 the packet
 * carries. got polls for the next typeu 45 packet while the app keeps running, then checks the
 * message type. The second test goes the other way. Bob's voice file is placed on the server and
 * announced in a typeu 44 packet, and tapping it in Alice's chat must download and play it.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.graphics.Color;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.PreviewAndSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.AppDriver;
import stubs.ImChatRoutes;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6, media: voice, image, file, short video and location sent in a group reach the other member (typeu 45); a received voice plays. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupMediaTest {
    /**
     * The chat's plus button, from which the image, file, video and location sends below all
     * start.
     */
    private static final int PLUS = R.id.temp_chatting_list_view_plusBtn;

    /** The content of the group message a member got next (the app's screens running meanwhile), checked for its type. */
    private static String got(ImPeer peer, int ty) {
        // One-slot array so the lambda below can hand the packet out.
        JsonObject[] p = new JsonObject[1];
        if (!AppDriver.waitUntil(() -> {
            try {
                // Each poll waits only 1 ms, so waitUntil keeps the app's screens running between
                // checks instead of blocking for the whole ten seconds in one call.
                return (p[0] = peer.next("data", 45, 1)) != null;
            } catch (InterruptedException e) {
                // An interrupt counts as nothing received yet, so polling goes on until the ten
                // seconds are up.
                return false;
            }
        }, 10000)) throw new AssertionError("no group message of type " + ty);
        JsonObject body = JsonParser.parseString(p[0].get("data").getAsString()).getAsJsonObject();
        assertEquals(ty, body.get("ty").getAsInt());
        return body.get("m").getAsString();
    }

    @Test
    public void eachKindSentReachesTheOtherMember() throws Exception {
        Chat.camera();
        Chat.here();
        Groups.friends();
        Groups.create("400002", "400002", "400001");
        try (ImPeer bob = ImPeer.login(Im.server, "400002", "bob123"); ImPeer carl = ImPeer.login(Im.server, "400003", "carl123")) {
            Im.loginWithRoster("400001", "alice123");
            Activity chat = Groups.chat("Bob、Alice");
            Chat.holdToTalk(chat, R.id.temp_chatting_list_view_sendVoiceBtn, R.id.temp_send_auto_txt);
            // For a voice message, m is the uploaded file's name under MsgVoiceUploader.
            assertTrue(Files.exists(Im.server.im.files.resolve("MsgVoiceUploader").resolve(got(bob, 2))));

            ((PreviewAndSendActivity) Chat.pickImage(chat, PLUS, Color.BLUE)).getConfirmButton().performClick();
            assertTrue(Files.exists(Im.server.im.files.resolve("image_d").resolve(got(bob, 1))));

            // The 300,000-byte file's MD5 appears in the type 5 message and names the stored
            // upload under BigFile.
            byte[] data = Chat.file("plan.bin", 300_000);
            Chat.pickFile(chat, PLUS, "plan.bin");
            String md5 = ImChatRoutes.md5(data);
            assertTrue(got(bob, 5).contains(md5));
            assertTrue(Files.exists(Im.server.im.files.resolve("BigFile").resolve(md5)));

            Chat.recordVideo(chat, PLUS);
            // For short video, m is JSON whose fileMd5 names the stored video.
            String video = JsonParser.parseString(got(bob, 6)).getAsJsonObject().get("fileMd5").getAsString();
            assertTrue(Files.exists(Im.server.im.files.resolve("ShortVideo").resolve(video)));

            Activity pick = Chat.plus(chat, PLUS, "位置");
            // The location picker must list its places before its confirm button is used.
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(pick).contains("西湖文化广场"), 3000));
            pick.findViewById(R.id.widget_title_right_generalBtn).performClick();
            AppDriver.waitUntil(pick::isFinishing, 3000);
            // Hands the picker's result back to the chat, which then sends the chosen place.
            Chat.result(chat, pick);
            JsonObject place = JsonParser.parseString(got(bob, 8)).getAsJsonObject();
            assertEquals("武林广场", place.get("locationTitle").getAsString());
            // The preview image can land after the message, so its file is polled for.
            assertTrue(AppDriver.waitUntil(() -> Files.exists(Im.server.im.files.resolve("location_d").resolve(place.get("prewviewImgFileName").getAsString())), 3000));
            AppDriver.advance(50);
            AppDriver.screenshot(chat, "group-media");

            // the world channel takes media too: an image reaches Carl, who is in no group
            chat.finish();
            Activity world = Groups.chat("世界频道");
            ((PreviewAndSendActivity) Chat.pickImage(world, PLUS, Color.GREEN)).getConfirmButton().performClick();
            assertTrue(Files.exists(Im.server.im.files.resolve("image_d").resolve(got(carl, 1))));
        }
    }

    @Test
    public void receivedVoicePlays() throws Exception {
        AtomicInteger played = Chat.plays(2000);
        Groups.friends();
        String gid = Groups.create("400002", "400002", "400001");
        try (ImPeer bob = ImPeer.login(Im.server, "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            Activity chat = Groups.chat("Bob、Alice");
            // Bob's voice message, uploaded from his side
            Files.createDirectories(Im.server.im.files.resolve("MsgVoiceUploader"));
            // The stored file holds only the AMR header line. Its name is what the message carries
            // in m.
            Files.write(Im.server.im.files.resolve("MsgVoiceUploader").resolve("2000_bobgroupvoice.amr"), "#!AMR\n".getBytes());
            JsonObject voice = JsonParser.parseString(GroupChatTest.body("400002", "Bob", gid, "2000_bobgroupvoice.amr")).getAsJsonObject();
            // Type 2 marks the body as voice, matching the type checked for the voice Alice sent
            // in the first test.
            voice.addProperty("ty", 2);
            bob.send("0", 44, voice.toString());
            assertTrue(AppDriver.waitUntil(() -> {
                List<Message> all = MyApplication.from(chat).getUserManager().getGroupMessagesProvider().getMessages(chat, gid).getDataList();
                // The voice message counts as arrived when the last stored row for the group has
                // type 2.
                return !all.isEmpty() && all.get(all.size() - 1).getMsgType() == 2;
            }, 5000));
            // Taking the count first means an earlier playback can't satisfy the check.
            int before = played.get();
            Chat.tapLast(chat);
            assertTrue(AppDriver.waitUntil(() -> played.get() > before, 5000));
            // Playing needs the file, fetched through BinaryDownloader as a voice_d download.
            assertTrue(Im.server.received.contains("GET im_server/BinaryDownloader voice_d"));
        }
    }
}
