/*
 * Holds three tests with Alice in the app and Bob as a raw relay client. The first covers the
 * roster showing Bob online, his unread count outlasting his going offline, and deleting him on
 * both sides. The second is a uid search that sends a friend request Bob must receive. The third
 * has Bob's request arrive in the news tab, get opened through the verifications screen and be
 * accepted. Each test resets the server with Im.strangers first, so friendships exist only where a
 * test adds them.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.sns_friend.AddFriendTransitActivity;
import com.renvovan.rainbowchat.logic.sns_friend.FriendReqProcessActivity;
import com.renvovan.rainbowchat.logic.sns_friend.SearchFriendActivity;
import com.renvovan.rainbowchat.logic.sns_friend.VerificationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.app.chat.UserManager;
import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 4-6, two users on the relay: the friends list, finding and adding a friend, answering a request. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Returns the running app's user manager, whose caches hold the roster, unread flags and
     * messages.
     */
    private static UserManager user() {
        return MyApplication.from(AppDriver.app()).getUserManager();
    }

    /**
     * Builds the first row fresh from the adapter so it reflects current data; only index 0 is
     * ever read.
     */
    private static String row(ListView rows, int id) {
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(id)).getText().toString();
    }

    /**
     * Scans the alarms adapter for the first friend-request entry and returns -1 while none has
     * arrived, which the accept test's wait relies on.
     */
    private static int requestRow(ListView alarms) {
        for (int i = 0; i < alarms.getAdapter().getCount(); i++)
            if (((app.alarm.message.AlarmMessageDto) alarms.getAdapter().getItem(i)).getAlarmType() == app.alarm.AlarmsProvider.TYPE_FRIEND_REQUEST) return i;
        return -1;
    }

    @Test
    public void friendsListShowsOnlineAndUnreadThenDeletes() throws Exception {
        Im.strangers().im.befriend("400001", "400002");
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            Activity list = Im.portalTab(R.string.portal_activity_partner);
            ListView rows = list.findViewById(R.id.roster_list_listView);
            // Besides Bob's name, the list texts must include the fixed add-friend and group-chat
            // entries.
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(list).containsAll(java.util.List.of("Bob", "添加好友", "群聊")), 3000));
            assertEquals("Bob", row(rows, R.id.roster_list_nicknameView));
            assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.roster_list_statusOnlineFlagView).getVisibility());

            bob.send("400001", 3, "{\"f\":\"400002\",\"t\":\"400001\",\"m\":\"hi Alice\",\"ty\":0}");
            // Bob's single message must raise the unread flag for his uid to 1.
            assertTrue(AppDriver.waitUntil(() -> user().getAlarmsProvider().getFlagNum("400002") == 1, 3000));
            // Closing Bob's client takes him offline. The flag of 1 must still show on his row
            // afterwards.
            bob.close();
            assertTrue(AppDriver.waitUntil(() -> !user().getRosterCache().getRosterEntityByUid("400002").isOnline(), 3000));
            assertEquals("1", row(rows, R.id.roster_list_flagNumView));

            rows.getAdapter().getView(0, null, rows).findViewById(R.id.roster_list_deleteLL).performClick();
            // Confirms the delete dialog. Deletion must remove the pair from both users' rosters
            // on the server.
            Im.ok(list, "是");
            assertTrue(AppDriver.waitUntil(() -> !Im.server.im.rosters.get("400001").containsKey("400002"), 3000));
            assertFalse(Im.server.im.rosters.get("400002").containsKey("400001"));
        }
    }

    @Test
    public void findByUidAndRequestReachesTheOtherUser() throws Exception {
        Im.strangers();
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            Activity list = Im.portalTab(R.string.portal_activity_partner);
            list.findViewById(R.id.t_add_lay).performClick();
            Activity search = AppDriver.next(3000);
            assertTrue(search instanceof SearchFriendActivity);
            EditText key = search.findViewById(R.id.search_edt);
            key.setText("400002");
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Activity found = AppDriver.next(5000);
            assertTrue(found instanceof AddFriendTransitActivity);
            // This opens the request dialog, and confirming it sends the request.
            found.findViewById(R.id.add_friend_tx).performClick();
            Im.ok(found, "发送");

            JsonObject req = bob.next("data", 7, 5000);
            assertNotNull(req);
            JsonObject from = JsonParser.parseString(req.get("data").getAsString()).getAsJsonObject();
            assertEquals("400001", from.get("user_uid").getAsString());
            // The request carries Alice's uid and a default greeting that contains her nickname.
            // The server also keeps the request pending under Bob.
            assertEquals("我是Alice", from.get("ex1").getAsString());
            assertTrue(Im.server.im.requests.get("400002").containsKey("400001"));
        }
    }

    @Test
    public void acceptingARequestMakesBothFriends() throws Exception {
        Im.strangers();
        // The variable is named carl but logs in as 400002, the same account Bob uses in the other
        // tests, so the app shows "Bob".
        try (ImPeer carl = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            // Bob's client sends the request as type 5, with both uids and a description that the
            // process screen must later show.
            carl.send("0", 5, "{\"localUserUid\":\"400002\",\"friendUserUid\":\"400001\",\"desc\":\"add me\"}");
            ListView alarms = Im.portalTab(R.string.portal_activity_news).findViewById(R.id.main_alarms_list_view);
            // requestRow is evaluated again on each poll, and the index is recomputed when the row
            // is tapped.
            assertTrue(AppDriver.waitUntil(() -> requestRow(alarms) >= 0, 5000));
            Im.tapRow(alarms, requestRow(alarms));
            Activity verifications = AppDriver.next(3000);
            assertTrue(verifications instanceof VerificationsActivity);
            AppDriver.waitUntil(() -> AppDriver.texts(verifications).contains("Bob"), 3000);
            Im.tapRow(verifications.findViewById(R.id.main_verification_reminders_list_listView), 0);
            Activity process = AppDriver.next(3000);
            assertTrue(process instanceof FriendReqProcessActivity);
            assertTrue(AppDriver.texts(process).contains("add me"));
            process.findViewById(R.id.sns_friend_request_process_form_agreeBtn).performClick();

            // After the agree, Bob's client must receive a type 10 message, Alice's roster cache
            // must gain Bob, and on the server Bob's roster gains Alice and Alice's pending
            // requests empty.
            assertNotNull(carl.next("data", 10, 5000));
            assertTrue(AppDriver.waitUntil(() -> user().getRosterCache().getRosterEntityByUid("400002") != null, 3000));
            assertTrue(Im.server.im.rosters.get("400002").containsKey("400001"));
            assertTrue(Im.server.im.requests.get("400001").isEmpty());
        }
    }
}
