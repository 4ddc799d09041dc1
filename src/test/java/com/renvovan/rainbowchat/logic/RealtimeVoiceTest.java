package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.renvovan.rainbowchat.R;
import com.vc.core.P2PController;

import app.chat.realtimevoice.VideoCallManager;
import net.x52im.rainbowav.sdk.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2, Alice in the app and Bob on the relay: real-time voice in the chat, asked, refused, accepted, timed and ended. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeVoiceTest {

    private static boolean inCall(Activity chat) {
        return chat.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout).getVisibility() == View.VISIBLE;
    }

    private static String timer(Activity chat) {
        return ((TextView) chat.findViewById(R.id.chatting_list_view_realtime_voice_timerView)).getText().toString();
    }

    @Test
    public void aliceAsksBobRefusesThenAcceptsAndAliceHangsUp() throws Exception {
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity chat = Calls.chatWithBob();
            Calls.plus(chat, "语音聊天");
            assertEquals("400001", Calls.data(bob, 31));
            Dialog asking = ShadowDialog.getLatestDialog();
            bob.send("400001", 34, "400002");
            assertTrue(AppDriver.waitUntil(() -> !asking.isShowing(), 3000));
            assertTrue(!inCall(chat));

            Calls.plus(chat, "语音聊天");
            assertEquals("400001", Calls.data(bob, 31));
            // Bob's app accepts: its AV request reaches Alice through the AV server as "agreed"
            P2PController.getInstance().serverEvent(2, 400002);
            assertTrue(AppDriver.waitUntil(() -> inCall(chat), 3000));
            assertEquals(400002, P2PController.getInstance().getPeerAccount());
            AppDriver.advance(3000);
            assertEquals("00:00:03", timer(chat));

            chat.findViewById(R.id.chatting_list_view_realtime_voice_endBtn).performClick();
            Im.ok(chat, "是");
            assertTrue(!inCall(chat));
            assertEquals(0, P2PController.getInstance().getPeerAccount());

            // The call hands the P2P login listener back: a later login still sets the account
            AccountManager.myAccount = 0;
            VideoCallManager.getInstance(chat).login("400001");
            assertTrue(AppDriver.waitUntil(() -> AccountManager.myAccount == 400001, 3000));
        }
    }

    @Test
    public void bobAsksAliceRefusesThenAcceptsAndBobHangsUp() throws Exception {
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity chat = Calls.chatWithBob();
            bob.send("400001", 31, "400002");
            assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
            ShadowDialog.getLatestDialog().findViewById(R.id.chatting_real_time_voice_request_come_dialog_rejectBtn).performClick();
            assertEquals("400001", Calls.data(bob, 34));

            bob.send("400001", 31, "400002");
            assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 3000));
            ShadowDialog.getLatestDialog().findViewById(R.id.chatting_real_time_voice_request_come_dialog_acceptBtn).performClick();
            // The banner shows on the tap; the call itself starts once the accept has gone out
            assertTrue(AppDriver.waitUntil(() -> inCall(chat) && P2PController.getInstance().getPeerAccount() == 400002, 3000));
            AppDriver.advance(2000);
            assertEquals("00:00:02", timer(chat));

            P2PController.getInstance().serverEvent(18, 400002);
            assertTrue(AppDriver.waitUntil(() -> !inCall(chat), 3000));
        }
    }
}
