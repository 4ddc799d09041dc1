/*
 * Sets the logged-in user's card status to 1 and identity status to 2 on the server, then opens
 * certification management from the Mine tab. The screen must show 审核通过 and 被驳回 for those two, and
 * 提交 for the subject with no status. Tapping 实名认证 must then produce a toast saying the user is
 * already verified.
 */
package com.lorrefen.mine;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.AppDriver;
import stubs.MineRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Certification overview: card, identity and subject statuses as the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyManagerTest {

    @Test
    public void showsTheStatusesAndKeepsAVerifiedCardClosed() throws Exception {
        Activity main = AppDriver.startLoggedIn();
        MineRoutes mine = AppDriver.server().mine;
        // Both statuses are stored under the logged-in user's server id, which is what the
        // screen's requests look up.
        mine.cards.put(Mine.user().id, status(1));
        mine.identities.put(Mine.user().id, status(2));
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        AppDriver.click(main, "认证管理");
        Activity manager = AppDriver.next(5000);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(manager).containsAll(Arrays.asList("审核通过", "被驳回", "提交")), 10000));

        AppDriver.click(manager, "实名认证");
        // The toast is read straight after the tap; the card entry answers with a message rather
        // than with the waiting pattern used elsewhere.
        assertEquals("您已实名认证，如需修改资料，请联系管理员", Mine.toast());
    }

    /**
     * Builds the smallest record the status screen reads: only authStatus.
     */
    private static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("authStatus", status);
        return o;
    }
}
