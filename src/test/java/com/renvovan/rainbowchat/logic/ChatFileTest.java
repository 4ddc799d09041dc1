/*
 * Covers the big-file path of a friend chat in two tests. The first seeds the server's part
 * directory, keyed by the file's MD5, with the first two 256_000-byte chunks of a 1_000_000-byte
 * file, so picking the file must upload only the rest. It then checks the sent message, the
 * server's chunk log and the reassembled bytes. Next it pushes the same message back from the peer
 * and walks the viewer from download to an ACTION_VIEW intent. The second test takes the uploader
 * endpoint down, so the message must be marked lost and the peer must get nothing.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.sendfile.BigFileViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: a picked file goes up in chunks, resuming where the server's copy stops, is sent, and the receiver downloads and opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatFileTest {

    @Test
    public void resumedUploadSentThenDownloadedAndOpened() throws Exception {
        Chat.aliceHome();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity chat = Chat.withBob();
            byte[] data = Chat.file("report.bin", 1_000_000);
            // an earlier upload of this file stopped after two of its four 250 KB chunks
            String md5 = stubs.ImChatRoutes.md5(data);
            // Parts go under BigFile/<md5>.parts and are named from 1; the joined file is expected
            // at BigFile/<md5>.
            Path parts = Files.createDirectories(Im.server.im.files.resolve("BigFile").resolve(md5 + ".parts"));
            // Chunk 1 is bytes 0 to 255_999 and chunk 2 is 256_000 to 511_999. At 256_000 bytes a
            // chunk, 1_000_000 bytes make 4 chunks, the last holding 232_000, which is why the log
            // is checked for 4/4.
            Files.write(parts.resolve("1"), Arrays.copyOfRange(data, 0, 256_000));
            Files.write(parts.resolve("2"), Arrays.copyOfRange(data, 256_000, 512_000));

            Chat.pickFile(chat, R.id.chatting_list_view_plusBtn, "report.bin");
            JsonObject got = JsonParser.parseString(bob.next("data", 3, 10000).get("data").getAsString()).getAsJsonObject();
            assertEquals(5, got.get("ty").getAsInt());
            assertTrue(got.get("m").getAsString().contains(md5));
            // Chunk 1 must be absent from the log because it was already on the server, while
            // chunk 4 must be present.
            assertFalse(Im.server.received.contains("chunk BigFile 1/4"));
            assertTrue(Im.server.received.contains("chunk BigFile 4/4"));
            // Byte-for-byte equality shows the seeded parts and the uploaded ones were joined in
            // order.
            assertArrayEquals(data, Files.readAllBytes(Im.server.im.files.resolve("BigFile").resolve(md5)));

            // The peer sends back the same m, so the received message points at the file already
            // on the server.
            Chat.fromBob(bob, 5, got.get("m").getAsString());
            Chat.tapLast(chat);
            Activity viewer = AppDriver.next(3000);
            assertTrue(viewer instanceof BigFileViewerActivity);
            assertTrue(AppDriver.click(viewer, "下载文件"));
            // The viewer's text changing to "打开文件" is the sign that the download finished.
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(viewer).contains("打开文件"), 10000));
            AppDriver.advance(50);
            AppDriver.screenshot(viewer, "chat-file-viewer");
            assertTrue(AppDriver.click(viewer, "打开文件"));
            // The application shadow records started activities instead of launching them, so
            // opening the file is checked as an intent.
            Intent open = shadowOf(AppDriver.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
        }
    }

    @Test
    public void failedUploadIsMarkedAndNotSent() throws Exception {
        Chat.aliceHome();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity chat = Chat.withBob();
            // Only creates the picked file; its bytes are not needed in this test.
            Chat.file("notes.bin", 300_000);
            // The finally removes the outage even if the wait fails, so it cannot leak into the
            // checks after it.
            Im.server.down.add("app/BigFileUploader");
            try {
                Chat.pickFile(chat, R.id.chatting_list_view_plusBtn, "notes.bin");
                assertTrue(AppDriver.waitUntil(() -> Chat.last("400002").getSendStatus() == 2, 10000));
            } finally {
                Im.server.down.remove("app/BigFileUploader");
            }
            ListView list = chat.findViewById(R.id.chatting_list_view_listView);
            assertEquals(View.VISIBLE, list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.mv_chat_send_faild).getVisibility());
            // Only absence is tested, so a short bound of 500 is enough, and null means no packet
            // came.
            assertNull(bob.next("data", 3, 500));
        }
    }
}
