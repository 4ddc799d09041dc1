package com.renvovan.rainbowchat.logic;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvovan.rainbowchat.R;
import app.chat.realtimevoice.VideoCallManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.AppDriver;
import stubs.ImPeer;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the call and gift jobs: Alice's chat with her friend Bob, taps on grid cells. */
final class Calls {
    private Calls() {
    }

    /** Alice (400001) logs in with Bob (400002) as her only friend; her friends list, camera and microphone granted. */
    static Activity friendsOfAlice() throws Exception {
        // one app per test, while the AV managers stay from the last one
        VideoCallManager.getInstance(AppDriver.app()).release();
        // Robolectric decodes no media: rings and tones play as clips longer than any test
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Friendship is set on the server before login, so the roster fetched at login already
        // holds the peer.
        Im.strangers().im.befriend("400001", "400002");
        Im.loginWithRoster("400001", "alice123");
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Returns the portal tab labelled by the partner string, the friends list.
        return Im.portalTab(R.string.portal_activity_partner);
    }

    /** As friendsOfAlice, then the chat with Bob opened from his row. */
    static Activity chatWithBob() throws Exception {
        ListView rows = friendsOfAlice().findViewById(R.id.roster_list_listView);
        // Row 0 is built fresh from the adapter, so its click works before the list is laid out;
        // the peer is the only friend.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.roster_list_gotochatFL).performClick();
        return AppDriver.next(5000);
    }

    /** The chat's "+" panel, then one of its functions. */
    static void plus(Activity chat, String function) {
        chat.findViewById(R.id.chatting_list_view_plusBtn).performClick();
        // 200 ms lets the panel open before its cells are searched.
        AppDriver.waitUntil(() -> false, 200);
        if (!tap(chat.getWindow().getDecorView(), function)) throw new AssertionError("no " + function);
        AppDriver.waitUntil(() -> false, 300);
    }

    /** Taps the shown grid or list cell with this text under root. */
    static boolean tap(View root, String text) {
        // Hidden subtrees are skipped, so a closed panel's cells are never tapped.
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // Climbs from the matching text to the direct child of its AdapterView. A text outside
            // any AdapterView climbs past the root and fails with a ClassCastException.
            View cell = root;
            while (!(cell.getParent() instanceof AdapterView)) cell = (View) cell.getParent();
            AdapterView<?> grid = (AdapterView<?>) cell.getParent();
            int at = grid.getPositionForView(cell);
            grid.performItemClick(cell, at, grid.getItemIdAtPosition(at));
            return true;
        }
        // Depth first, child order; the first match is clicked and ends the search.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** What the system does with a screen that finished: pause, stop, destroy. */
    static void closed(Activity a) {
        // Pause, stop and destroy are called in the order the system uses.
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnDestroy(a);
    }

    /** The data of the next packet of this typeu that the peer gets, or null; the app runs on meanwhile. */
    static String data(ImPeer peer, int typeu) {
        // A one-element array carries the packet out of the lambda, which can only capture
        // effectively final locals.
        JsonObject[] p = new JsonObject[1];
        AppDriver.waitUntil(() -> {
            try {
                // Each poll blocks up to 50 ms in peer.next; a packet ends the wait.
                return (p[0] = peer.next("data", typeu, 50)) != null;
            } catch (InterruptedException e) {
                // The condition cannot throw checked exceptions, so an interrupt is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }, 10000);
        // Null when no packet came within 10 s.
        return p[0] == null ? null : p[0].get("data").getAsString();
    }
}
