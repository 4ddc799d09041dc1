/*
 * Befriends the two users before either logs in. The peer then sends two texts while 400001 is
 * away, and the test waits until the server's offline store holds both. Logging in as 400001 must
 * fetch them with a REST call and show the latest text and a "2" on the news tab. The chat must
 * keep the two in send order, and the offline store must end up empty.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 12: messages sent while a user is offline arrive at the next login (queryOfflineMessages). */
@RunWith(RobolectricTestRunner.class)
public class ChatOfflineTest {

    @Test
    public void messagesSentWhileOfflineArriveAtLogin() throws Exception {
        Im.strangers().im.befriend("400001", "400002");
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            bob.send("400001", 3, Chat.body("400002", "400001", 0, "while you were out"));
            bob.send("400001", 3, Chat.body("400002", "400001", 0, "call me"));
            // getOrDefault covers the moment before the first stored message creates the entry.
            assertTrue(AppDriver.waitUntil(() -> Im.server.im.offline.getOrDefault("400001", List.of()).size() == 2, 3000));

            Im.login("400001", "alice123");
            Activity home = Im.portalTab(com.renvovan.rainbowchat.R.string.portal_activity_news);
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(home).contains("call me"), 5000));
            assertTrue(Im.server.received.contains("POST rainbowchat_pro/rest_post 1002-1"));
            // A loose check: any text equal to "2" on the tab satisfies it.
            assertTrue(AppDriver.texts(home).contains("2"));
            assertEquals(List.of("while you were out", "call me"), Chat.texts("400002"));
            assertTrue(Im.server.im.offline.get("400001").isEmpty());
        }
    }
}
