/*
 * Exercises the gift panel in Alice's chat with Bob, with scores and gift packages held in the
 * server's gift routes. Bob's relay client logs in before each test and is closed after it, so his
 * inbox can be read. Each test then resets the server and sets Alice's starting score. The panel
 * helper opens the plus-menu item and returns the popup's content once the score view is filled.
 * The tests cover buying and asking for gifts, receiving one and exchanging it for score, and
 * being offered a recharge when the score is too low.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.mall.logic.score.RechargeActivity;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.gift.GiftsHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.AppDriver;
import stubs.ImGiftRoutes;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3, Alice in the app and Bob on the relay: the gift panel of the chat, score kept on the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftsTest {
    /**
     * Holds Bob's client for the current test; it is set in bobOnline and closed in bobOffline.
     */
    private ImPeer bob;

    @Before
    public void bobOnline() throws Exception {
        bob = ImPeer.login(AppDriver.server(), "400002", "bob123");
    }

    @After
    public void bobOffline() throws Exception {
        bob.close();
    }

    /** The chat's "+", "发送礼物": the gift panel once its gifts and score are shown. */
    private static View panel(Activity chat) {
        Calls.plus(chat, "发送礼物");
        // The panel is a popup rather than an activity, so it is taken from the latest popup
        // window the app showed.
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        View root = popup.getContentView();
        // An empty score means the panel has not loaded yet, so callers get the view only after
        // this wait.
        assertTrue(AppDriver.waitUntil(() -> !text(root, R.id.chatting_gift_main_popup_scoreView).isEmpty(), 5000));
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Bob gets a chat message of this type (3 gift given, 4 gift asked for) naming the gift. */
    private void bobGets(int ty, String gift) {
        // Calls.data gives the data string of Bob's next type 3 message, which is parsed as JSON.
        JsonObject m = JsonParser.parseString(Calls.data(bob, 3)).getAsJsonObject();
        assertEquals(ty, m.get("ty").getAsInt());
        assertEquals(gift, m.get("m").getAsString());
    }

    /** The server's gifts with Alice's score set and both packages empty. */
    private static ImGiftRoutes gifts(int aliceScore) throws Exception {
        ImGiftRoutes gifts = Im.strangers().gifts;
        // Only Alice's score is set here. Clearing the packages means any package entry seen later
        // comes from the test itself.
        gifts.scores.put("400001", aliceScore);
        gifts.packages.clear();
        return gifts;
    }

    @Test
    public void giftSentForScoreAndAskedFor() throws Exception {
        ImGiftRoutes gifts = gifts(100);
        Activity chat = Calls.chatWithBob();
        View panel = panel(chat);
        assertEquals("100", text(panel, R.id.chatting_gift_main_popup_scoreView));
        AppDriver.screenshot(panel.getRootView(), "gift-panel");
        // The gift grid fills in asynchronously, so the tap on the item labelled 蛋糕 is retried
        // until it succeeds.
        assertTrue(AppDriver.waitUntil(() -> Calls.tap(panel, "蛋糕"), 3000));
        Im.ok(chat, "是");
        bobGets(3, "cake");
        // Sending the cake lowers 100 to 70, so it costs 30 here, and puts one cake into Bob's
        // package.
        assertEquals(70, (int) gifts.scores.get("400001"));
        assertEquals(1, (int) gifts.packages.get("400002").get("cake"));

        View again = panel(chat);
        assertEquals("70", text(again, R.id.chatting_gift_main_popup_scoreView));
        // radio1 switches the panel to asking; asking for a rose sends ty 4 to Bob and leaves the
        // score at 70.
        again.findViewById(R.id.radio1).performClick();
        assertTrue(AppDriver.waitUntil(() -> Calls.tap(again, "玫瑰"), 3000));
        bobGets(4, "rose");
        assertEquals(70, (int) gifts.scores.get("400001"));
    }

    @Test
    public void receivedGiftsInThePackageWithHistoryThenExchangedToScore() throws Exception {
        ImGiftRoutes gifts = gifts(100);
        Activity chat = Calls.chatWithBob();
        View panel = panel(chat);
        // radio2 shows Alice's package, which is empty at first because packages were cleared.
        panel.findViewById(R.id.radio2).performClick();
        assertTrue(panel.findViewById(R.id.chatting_gift_package_null_ll).isShown());

        JsonObject give = new JsonObject();
        give.addProperty("src_uid", "400002");
        give.addProperty("dest_uid", "400001");
        give.addProperty("gift_ident", "rose");
        // A REST post records the rose on the server, and Bob's chat message tells the app, whose
        // package count must then read 1.
        ImPeer.restPost(AppDriver.server(), 1017, 3, give);
        bob.send("400001", 3, "{\"f\":\"400002\",\"t\":\"400001\",\"m\":\"rose\",\"ty\":3}");
        assertTrue(AppDriver.waitUntil(() -> "1".equals(text(panel, R.id.chatting_gift_main_popup_countView)), 5000));

        // Tapping a package item opens its history, which must list Bob as the sender.
        assertTrue(Calls.tap(panel, "玫瑰"));
        Activity history = AppDriver.next(3000);
        assertTrue(history instanceof GiftsHistoryActivity);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(history).contains("Bob"), 3000));
        AppDriver.screenshot(history, "gift-history");
        AppDriver.screenshot(panel.getRootView(), "gift-package");

        panel.findViewById(R.id.chatting_gift_main_popup_duihuanBtn).performClick();
        Im.ok(chat, "是");
        // Exchanging the one rose raises 100 to 110, so it is worth 10 here. It must also empty
        // Alice's package on the server and in the panel.
        assertTrue(AppDriver.waitUntil(() -> "110".equals(text(panel, R.id.chatting_gift_main_popup_scoreView)), 3000));
        assertEquals(110, (int) gifts.scores.get("400001"));
        assertTrue(!gifts.packages.containsKey("400001"));
        assertTrue(AppDriver.waitUntil(() -> panel.findViewById(R.id.chatting_gift_package_null_ll).isShown(), 3000));
    }

    @Test
    public void notEnoughScoreOffersRecharge() throws Exception {
        ImGiftRoutes gifts = gifts(20);
        Activity chat = Calls.chatWithBob();
        View panel = panel(chat);
        // With a score of 20, below the 30 the cake took in the first test, confirming leads to a
        // second dialog. Its button is clicked once it appears.
        assertTrue(AppDriver.waitUntil(() -> Calls.tap(panel, "蛋糕"), 3000));
        Im.ok(chat, "是");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.click(chat, "是"), 3000));
        ShadowActivity.IntentForResult recharge = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
        // The recharge screen must be started for a result, with request code 1003.
        assertEquals(1003, recharge.requestCode);
        assertEquals(20, (int) gifts.scores.get("400001"));
        // No gift message reaches Bob, and the score stays at 20.
        assertEquals(null, bob.next("data", 3, 500));
        // The server score is raised before the result is delivered, so after RESULT_OK the panel
        // must show 520.
        gifts.scores.put("400001", 520);
        shadowOf(chat).receiveResult(recharge.intent, Activity.RESULT_OK, null);
        assertTrue(AppDriver.waitUntil(() -> "520".equals(text(panel, R.id.chatting_gift_main_popup_scoreView)), 3000));
    }
}
