/*
 * Runs the location message both ways. The pick screen must list nearby places fetched by a GET to
 * v3/place/around. A search with no match must keep the search screen open with its no-result
 * hint, and a matching search replaces the hint with results. The first result is handed back to
 * the pick screen, where it must sit at text index 3. Confirming sends a message of type 8 whose m
 * carries the title, the latitude and a preview image name that the server must store under
 * location_d. The same m sent back opens ViewLocationActivity, whose navigate button hands the
 * destination to a map app by intent.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.GetLocationActivity;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.SearchLocationActivity;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.ViewLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: a place near the device, searched and picked (GetLocationActivity, SearchLocationActivity), is sent with its map preview; one received is shown (ViewLocationActivity) and handed to a map app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatLocationTest {

    @Test
    public void pickedPlaceSentAndReceivedOneShownAndNavigated() throws Exception {
        Chat.here();
        Chat.aliceHome();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity chat = Chat.withBob();
            Activity pick = Chat.plus(chat, R.id.chatting_list_view_plusBtn, "位置");
            assertTrue(pick instanceof GetLocationActivity);
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(pick).contains("西湖文化广场"), 3000));
            assertTrue(Im.server.received.contains("GET v3/place/around"));

            pick.findViewById(R.id.widget_title_left_generalBtn).performClick();
            Activity search = AppDriver.next(3000);
            assertTrue(search instanceof SearchLocationActivity);
            EditText key = search.findViewById(R.id.chatting_location_search_activity_et_search);
            key.setText("火星基地"); // no place matches: an empty result, the screen stays up with its no-result hint
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(search).contains("没有找到您想要的位置"), 3000));
            assertFalse(search.isFinishing());
            key.setText("博物馆");
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(search).contains("浙江省博物馆"), 3000));
            assertFalse(AppDriver.texts(search).contains("没有找到您想要的位置")); // the hint goes with its no-result view
            AppDriver.advance(50);
            ((RecyclerView) search.findViewById(R.id.chatting_location_search_activity_recyclerview)).getChildAt(0).performClick();
            Chat.result(pick, search);
            // indexOf == 3 pins where the picked place appears among the screen's texts, not just
            // that it appears.
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(pick).indexOf("浙江省博物馆") == 3, 3000));
            AppDriver.advance(50);
            AppDriver.screenshot(pick, "chat-location-pick");
            pick.findViewById(R.id.widget_title_right_generalBtn).performClick();
            // The result of this wait is ignored, so a slow finish does not fail the test here;
            // the result is read from pick right after.
            AppDriver.waitUntil(pick::isFinishing, 3000);
            Chat.result(chat, pick);

            JsonObject sent = JsonParser.parseString(bob.next("data", 3, 5000).get("data").getAsString()).getAsJsonObject();
            assertEquals(8, sent.get("ty").getAsInt());
            JsonObject meta = JsonParser.parseString(sent.get("m").getAsString()).getAsJsonObject();
            assertEquals("浙江省博物馆", meta.get("locationTitle").getAsString());
            // A delta of 1e-6 means the sent latitude must match 30.2577 to six decimals.
            assertEquals(30.2577, meta.get("latitude").getAsDouble(), 1e-6);
            // Polled rather than checked once, so the preview file is not assumed to be stored by
            // the time the message is read.
            assertTrue(AppDriver.waitUntil(() -> Files.exists(Im.server.im.files.resolve("location_d").resolve(meta.get("prewviewImgFileName").getAsString())), 3000));

            Chat.fromBob(bob, 8, sent.get("m").getAsString());
            Chat.tapLast(chat);
            Activity view = AppDriver.next(3000);
            assertTrue(view instanceof ViewLocationActivity);
            assertTrue(AppDriver.texts(view).containsAll(java.util.List.of("浙江省博物馆", "杭州市孤山路25号")));
            AppDriver.advance(50);
            AppDriver.screenshot(view, "chat-location-view");

            view.findViewById(R.id.chatting_view_location_activity_ivNavigationTo).performClick();
            // The navigate button opens a popup found through the application shadow, and clicking
            // one choice in it starts a map intent.
            shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.chatting_location_goto_3rdnavi_dialog_btn_pick_gaode).performClick();
            Intent nav = shadowOf(AppDriver.app()).getNextStartedActivity();
            // The intent targets one map app's package and carries the destination latitude and
            // name in its data string.
            assertEquals("com.autonavi.minimap", nav.getPackage());
            assertTrue(nav.getDataString().contains("dlat=30.2577") && nav.getDataString().contains("dname=浙江省博物馆"));
        }
    }
}
