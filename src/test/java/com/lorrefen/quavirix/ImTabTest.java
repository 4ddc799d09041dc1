/*
 * Checks three things in turn. Logging in to the portal also signs the user in to IM. The IM tab
 * shows the IM screens. A second IM login elsewhere pushes this device out to the IM login screen.
 * The IM id comes from StandInServer's link from portal user to IM user, and an ImPeer uses that
 * id and password to cause the kick.
 */
package com.lorrefen.quavirix;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrefen.imlibrary.IMFragment;
import com.renvovan.rainbowchat.logic.launch.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.ImPeer;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the portal login signs in to IM, whose tab opens the IM screens; job 10: a second login kicks the app out. */
@RunWith(RobolectricTestRunner.class)
public class ImTabTest {

    @Test
    public void portalLoginSignsInToImThenSecondLoginKicksOut() throws Exception {
        // ClientCoreSDK is reached through a singleton getInstance, so it is released first to
        // keep earlier state from carrying into this login.
        net.x52im.mobileimsdk.android.ClientCoreSDK.getInstance().release();
        StandInServer server = AppDriver.server();
        Activity main = AppDriver.startLoggedIn();
        assertTrue(main instanceof MainActivity);
        // Finds the user whose phone is 13800000000 plus the user count minus one (with three
        // users, 13800000002), then maps that user to its IM id.
        String uid = server.im.links.get(server.findUser(String.valueOf(13800000000L + server.users.size() - 1)).id);
        assertTrue(AppDriver.waitUntil(() -> server.im.relay.isOnline(uid), 8000));

        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        // The tab bar is filled later, so the IM tab is selected only after all five items exist.
        assertTrue(AppDriver.waitUntil(() -> tabs.getMenu().size() == 5, 10000));
        Thread.sleep(320);
        tabs.setSelectedItemId(R.id.item_im);
        // The condition is never true, so this always waits the full 300 ms for the tab switch to
        // take effect.
        AppDriver.waitUntil(() -> false, 300);
        assertTrue(visible((FragmentActivity) main, IMFragment.class));
        assertTrue(AppDriver.texts(main).contains("通讯录"));

        // The peer is closed when the try block ends, even if an assertion fails.
        try (ImPeer elsewhere = ImPeer.login(server, uid, server.im.password(uid))) {
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("你的账号已在别处登录，本机已下线。"), 5000));
            assertTrue(AppDriver.click(main, "知道了"));
            assertTrue(AppDriver.next(5000) instanceof LoginActivity);
            assertEquals(elsewhere.uid, uid);
        }
    }

    /**
     * Returns true only if some added fragment is an instance of type and is currently visible.
     */
    static boolean visible(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }
}
