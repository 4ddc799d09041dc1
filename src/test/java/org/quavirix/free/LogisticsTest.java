package org.quavirix.free;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a shipped order's logistics: carrier, number, state from dict logisticsStatus, the trail and its page. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LogisticsTest {

    @Test
    public void tracksAShippedOrder() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        MallRoutes store = AppDriver.server().mall;
        // Mall.order also stores an address whose street, 东四大街1号, is checked below.
        MallRoutes.Order order = Mall.order(Mall.user().id, 1, "心经");
        store.ship(order.id, "顺丰速运", "SF1001");
        // The state 0 given here is expected on screen as 在途.
        store.track(order.id, 0, "快件已到达北京转运中心");
        Activity orders = Mall.mine(mall, "我的恭请单");
        assertTrue(Mall.shows(orders, "心经"));
        AppDriver.click(orders, "查看物流");
        Activity logistics = AppDriver.next(5000);
        assertTrue(Mall.shows(logistics, "快件已到达北京转运中心"));
        assertTrue(Mall.shows(logistics, "在途"));
        // The 揽收 line is not added by the test itself, unlike the trail entry above.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(logistics).containsAll(java.util.List.of("顺丰速运", "SF1001", "快件已由顺丰速运揽收", "收货地址：东四大街1号")), 5000));
        String page = shadowOf((WebView) logistics.findViewById(R.id.logistics_web)).getLastLoadedUrl();
        assertEquals(System.getProperty("server.origin") + "/mall/logistics/" + order.id, page);
        AppDriver.screenshot(logistics, "logistics");
    }
}
