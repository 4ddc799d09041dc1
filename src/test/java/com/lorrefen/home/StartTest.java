package com.lorrefen.home;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrefen.common.cache.DLCacheUtil;
import com.lorrefen.dlfy.QuaviRixVideoFragment;
import com.lorrefen.mine.ui.MineFragment;
import com.lorrefen.quavirix.MainActivity;
import com.lorrefen.quavirix.R;
import com.valtenex.ui.RoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: launcher to the main screen through the stand-in server, then the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherFetchesConfigAndOpensMainWithFourTabs() throws Exception {
        StandInServer server = AppDriver.server();
        Activity splash = AppDriver.launch();
        assertTrue(splash instanceof SplashActivity);

        Activity main = AppDriver.next(20000);
        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());
        // The auth code must come first; the other start requests follow it in the log.
        assertEquals("GET auth/site/code", server.received.get(0));
        assertTrue(server.received.contains("GET app/pub/product/temple/info"));
        // The cached temple code must be the site code the server hands out.
        assertEquals(server.siteCode, DLCacheUtil.INSTANCE.getTempleCode());
        assertEquals("Quavirix", DLCacheUtil.INSTANCE.getCacheConfig().getTempleName());
        assertEquals(2, DLCacheUtil.INSTANCE.getCacheCertify().size());
        assertEquals(2, DLCacheUtil.INSTANCE.getCacheIdentify().size());
        assertEquals(3, DLCacheUtil.INSTANCE.getCacheQuiltLevel().size());

        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        assertEquals(4, tabs.getMenu().size());
        // The fragment classes follow the order of the tabs in the bottom menu, so shown[i]
        // belongs to menu item i.
        Class<?>[] shown = {HomeFragment.class, QuaviRixVideoFragment.class, RoomFragment.class, MineFragment.class};
        // Going from the last tab down to the first makes every selection a change, and the home
        // tab is reached only after leaving it.
        for (int i = 3; i >= 0; i--) {
            // Spaces the selections out in wall time so none is ignored as too quick.
            Thread.sleep(320);
            tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            // Runs the looper 100 ms so the fragment transaction for the new tab completes.
            AppDriver.waitUntil(() -> false, 100);
            assertTrue(shown[i].getSimpleName(), visible((FragmentActivity) main, shown[i]));
        }
    }

    /**
     * Returns true only when a fragment of the given type is attached to the activity and visible;
     * a hidden or missing tab fragment gives false.
     */
    static boolean visible(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }
}
