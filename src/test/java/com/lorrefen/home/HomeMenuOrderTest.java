/*
 * Checks that a reordered home menu is saved on the server for the user and then shown on the home
 * tab. The test logs in, opens the full menu through "更多", switches to edit mode, drags the first
 * cell past the second, and saves. The server must then hold an order beginning 2, 1, 3 under the
 * user's id. Once the closed screen's result is handed back to the main screen, the home tab and
 * the cached menu must both show item 2 first.
 */
package com.lorrefen.home;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrefen.common.cache.DLCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "更多" opens the full menu; a dragged item's new place is saved for the user and shown on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuOrderTest {

    @Test
    public void draggedMenuOrderIsSavedAndShown() throws Exception {
        StandInServer server = AppDriver.server();
        Activity main = AppDriver.startLoggedIn();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("佛历"), 10000));
        // The server keeps saved orders by user id, so the test reads the id from the cached user
        // to find this user's entry.
        String userId = String.valueOf(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
        assertTrue(Home.tap(main, "更多"));
        Activity all = AppDriver.next(5000);
        assertTrue(all instanceof AllHomeTypeActivity);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(all).contains("联系我们"), 5000));

        assertTrue(Home.tap(all, "编辑"));
        RecyclerView grid = all.findViewById(R.id.all_type_rec);
        // Dragging cell 0 onto cell 1 swaps the first two items, which becomes the order 2, 1, 3
        // checked below.
        drag(grid, grid.getChildAt(0), grid.getChildAt(1));
        assertTrue(Home.tap(all, "保存"));
        assertTrue(AppDriver.waitUntil(all::isFinishing, 10000));
        assertTrue(server.received.contains("POST api.php?op=app_product&a=addUserProduct"));
        // Ids 1 and 2 trade places and the rest stay put, so only the first three ids are
        // compared.
        assertEquals(List.of("2", "1", "3"), server.home.menuOrder.get(userId).subList(0, 3));

        // Robolectric does not deliver an activity result by itself; this passes the finished
        // screen's result code and data to the main screen, which then reloads its menu.
        shadowOf(main).receiveResult(all.getIntent(), shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        // The condition is never true, so this simply runs the looper for 200 ms to let the home
        // list redraw.
        AppDriver.waitUntil(() -> false, 200);
        List<String> shown = AppDriver.texts(main);
        // 寺院简介 is menu item 2 and 法宝流通 was first before the drag, so their order on screen shows
        // the saved order.
        assertTrue(shown.indexOf("寺院简介") < shown.indexOf("法宝流通"));
        assertEquals("2", DLCacheUtil.INSTANCE.getHomeMenu().getList().get(0).getId());
        // Clears saved orders so later tests see the default menu.
        server.home.menuOrder.clear();
    }

    /** A finger's drag: down on one cell, a long press, moves past the next cell's middle, up. */
    private static void drag(RecyclerView grid, View from, View to) {
        // Advancing the clock first separates this gesture from earlier touches and layout passes.
        AppDriver.advance(100);
        long t = SystemClock.uptimeMillis();
        // Touch points are cell centres in the grid's coordinates; for example, a cell at x 0 and
        // 200 wide starts at x 100.
        float x = from.getX() + from.getWidth() / 2f, y = from.getY() + from.getHeight() / 2f;
        // Aiming at 70 percent of the target's width takes the finger past the target's middle,
        // which the swap needs; a target at x 200 and 200 wide gives tx 340.
        float tx = to.getX() + to.getWidth() * 0.7f, ty = to.getY() + to.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long click starts the drag, and the ACTION_DOWN before it gives the later moves a
        // gesture to belong to.
        from.performLongClick();
        // Ten moves, 20 ms apart, step in a straight line; at i = 5 the point is halfway, for
        // example x = 100 + 240 * 5 / 10 = 220.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            AppDriver.advance(20);
        }
        // The finger lifts at the target 300 ms after the down event, which ends the drag there.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, tx, ty, 0));
        // Runs the looper 300 ms so the drop animation and the adapter update finish before the
        // next tap.
        AppDriver.waitUntil(() -> false, 300);
    }
}
