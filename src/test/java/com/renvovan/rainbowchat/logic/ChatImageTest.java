/*
 * Picks a solid blue image into a friend chat, confirms it on the preview screen and waits for
 * status 1. It then checks that the peer got a message of type 1 whose m names a file stored under
 * the server's image_d directory. For the reverse path it writes a red JPEG straight into that
 * directory, has the peer send its name, and taps the row. The full-size view must then hold a
 * bitmap whose sampled pixel is red, and the server's log must show a GET on the download
 * endpoint.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.PreviewAndSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: an image picked from the gallery is previewed, uploaded and sent; an image received opens full size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatImageTest {

    @Test
    public void pickedImageSentAndReceivedImageViewed() throws Exception {
        Chat.aliceHome();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity chat = Chat.withBob();
            Activity preview = Chat.pickImage(chat, R.id.chatting_list_view_plusBtn, Color.BLUE);
            assertTrue(preview instanceof PreviewAndSendActivity);
            ((PreviewAndSendActivity) preview).getConfirmButton().performClick();
            AppDriver.advance(50);
            assertTrue(AppDriver.waitUntil(() -> Chat.last("400002").getSendStatus() == 1, 8000));

            JsonObject sent = JsonParser.parseString(bob.next("data", 3, 3000).get("data").getAsString()).getAsJsonObject();
            assertEquals(1, sent.get("ty").getAsInt());
            Path images = Im.server.im.files.resolve("image_d");
            // The sent m is a file name relative to image_d, so the file's presence shows the
            // upload finished on the server.
            assertTrue(Files.exists(images.resolve(sent.get("m").getAsString())));

            // Bob's own image, uploaded from his side
            Files.write(images.resolve("bob-photo.jpg"), Chat.jpeg(Color.RED));
            Chat.fromBob(bob, 1, "bob-photo.jpg");
            AppDriver.advance(50);
            AppDriver.screenshot(chat, "chat-image");
            Chat.tapLast(chat);
            Activity view = AppDriver.next(3000);
            ImageView shown = view.findViewById(R.id.widget_image_view_imageView);
            // Waits for a BitmapDrawable specifically, because the next line reads the shown image
            // as a bitmap.
            assertTrue(AppDriver.waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable, 5000));
            // A red channel above 200 at pixel (32, 24) tells the received red image apart from
            // the blue one sent earlier.
            assertTrue(Color.red(((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(32, 24)) > 200);
            assertTrue(Im.server.received.contains("GET rainbowchat_pro/BinaryDownloader image_d"));
            AppDriver.advance(50);
            AppDriver.screenshot(view, "chat-image-view");
        }
    }
}
