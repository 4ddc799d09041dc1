/*
 * Tests video calls between the app as 400001 and a relay peer for 400002. Calls.plus opens a call
 * from the chat's plus menu and Calls.data reads the data of a type the peer received. bob.send
 * replies with a type, and P2PController.serverEvent delivers AV server events. Each flow runs
 * from the outgoing or incoming call screen to the video room and out again. At each step the test
 * checks the activity that opens next and which type reaches the other side, and the class runs in
 * native graphics mode while it takes screenshots of the call screens.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;
import android.view.View;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoActivityNew;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallComeActivity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallOutActivity;
import com.vc.core.P2PController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1, Alice in the app and Bob on the relay: video calls both ways, voice-only switch, hang-up, reject, cancel, timeout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoCallTest {

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void callAcceptedSwitchedToVoiceAndBackThenHungUp() throws Exception {
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Calls.plus(Calls.chatWithBob(), "视频聊天");
            Activity out = AppDriver.next(3000);
            assertTrue(out instanceof VideoCallOutActivity);
            AppDriver.screenshot(out, "video-call-out");
            // The call request reaches the peer as type 17 with Alice's uid.
            assertEquals("400001", Calls.data(bob, 17));
            // Bob's app accepts: its call request reaches Alice through the AV server as "agreed"
            P2PController.getInstance().serverEvent(1, 400002);
            Activity room = AppDriver.next(3000);
            assertTrue(room instanceof VideoActivityNew);
            // The outgoing screen finishes as the room opens, so only the room remains.
            assertTrue(out.isFinishing());
            AppDriver.screenshot(room, "video-room");

            room.findViewById(R.id.video_room_videoOrOnlyVoiceSwitchBtn).performClick();
            // The voice-only switch sends type 15 to the peer and then shows the voice-only hint.
            assertEquals("400001", Calls.data(bob, 15));
            assertTrue(AppDriver.waitUntil(() -> shown(room, R.id.video_room_voiceOnlyHintRL), 3000));
            // The peer's type 16 reply brings the voice and video view back.
            bob.send("400001", 16, "400002");
            assertTrue(AppDriver.waitUntil(() -> shown(room, R.id.video_room_voiceAndVideoRL), 3000));

            room.findViewById(R.id.video_room_exitChattingBtn).performClick();
            Im.ok(room, "确定");
            // Hang-up sends type 14 and finishes the room before Calls.closed checks it.
            assertEquals("400001", Calls.data(bob, 14));
            assertTrue(room.isFinishing());
            Calls.closed(room);
        }
    }

    @Test
    public void incomingCallRejectedCancelledThenAcceptedAndEndedByCaller() throws Exception {
        try (ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123")) {
            Activity chat = Calls.chatWithBob();
            bob.send("400001", 17, "400002");
            Activity ring = AppDriver.next(3000);
            assertTrue(ring instanceof VideoCallComeActivity);
            ring.findViewById(R.id.video_call_come_rejectBtn).performClick();
            // Rejecting the ring sends type 20 to the peer.
            assertEquals("400001", Calls.data(bob, 20));

            bob.send("400001", 17, "400002");
            Activity ring2 = AppDriver.next(3000);
            bob.send("400001", 18, "400002");
            // A type 18 from the caller before any answer finishes the ring screen.
            assertTrue(AppDriver.waitUntil(ring2::isFinishing, 3000));
            // No type 20 arrives within 500 ms, so a ring the caller cancelled sends no rejection
            // back.
            assertEquals(null, bob.next("data", 20, 500));

            bob.send("400001", 17, "400002");
            Activity ring3 = AppDriver.next(3000);
            ring3.findViewById(R.id.video_call_come_acceptBtn).performClick();
            Activity room = AppDriver.next(3000);
            assertTrue(room instanceof VideoActivityNew);
            assertEquals(400002, P2PController.getInstance().getPeerAccount());
            // The caller's type 14 closes the room from the peer's side.
            bob.send("400001", 14, "400002");
            assertTrue(AppDriver.waitUntil(room::isFinishing, 3000));
            Calls.closed(room);
        }
    }

    @Test
    public void outgoingCallRejectedCancelledAndUnansweredTimesOut() throws Exception {
        // Not in a try-with-resources block, because the last step closes the peer itself to leave
        // the call unanswered.
        ImPeer bob = ImPeer.login(AppDriver.server(), "400002", "bob123");
        Activity chat = Calls.chatWithBob();
        Calls.plus(chat, "视频聊天");
        Activity out = AppDriver.next(3000);
        assertEquals("400001", Calls.data(bob, 17));
        bob.send("400001", 20, "400002");
        // The peer's type 20 finishes the outgoing screen, matching the type the app sends when it
        // rejects.
        assertTrue(AppDriver.waitUntil(out::isFinishing, 3000));

        Calls.plus(chat, "视频聊天");
        Activity out2 = AppDriver.next(3000);
        assertEquals("400001", Calls.data(bob, 17));
        out2.findViewById(R.id.video_call_out_endBtn).performClick();
        // Cancelling sends type 18, the type that cancelled the ring in the incoming test.
        assertEquals("400001", Calls.data(bob, 18));

        Calls.plus(chat, "视频聊天");
        Activity out3 = AppDriver.next(3000);
        assertEquals("400001", Calls.data(bob, 17));
        bob.close();
        // After 25 s the unanswered call is still up, and after 6 s more (31 s in all) it has
        // finished, so the timeout falls between 25 and 31 s.
        AppDriver.advance(25000);
        assertTrue(!out3.isFinishing());
        AppDriver.advance(6000);
        assertTrue(out3.isFinishing());
    }
}
