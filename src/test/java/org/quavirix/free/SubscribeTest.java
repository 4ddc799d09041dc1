/*
 * One test subscribes the user to a topic, changes its receiver and then cancels it. It reads each
 * outcome from the server's subscriptions map, keyed by user id. Every picking screen (topics,
 * address book) is left with Mall.returnTo before the next step, so its result reaches the calling
 * screen. A second address is added before the receiver changes, so the book has a new entry to
 * pick.
 */
package org.quavirix.free;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 7: subscribe to a topic (copies from dict subjectCount, receiver from the address book), change the receiver, cancel. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SubscribeTest {

    @Test
    public void subscribesChangesAndCancels() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        int uid = Mall.user().id;
        Mall.address(uid, "张三", 1);
        Map<Integer, Map<String, Object>> subscriptions = AppDriver.server().mall.subscriptions;
        Activity sub = Mall.mine(mall, "我的订阅");
        assertTrue(Mall.shows(sub, "订阅专题"));
        AppDriver.click(sub, "订阅专题");
        Activity topics = AppDriver.next(5000);
        assertTrue(Mall.shows(topics, "善书专题"));
        AppDriver.click(topics, "确认订阅");
        // Confirming with no topic chosen is refused before any count or receiver is asked for.
        assertEquals("请选择订阅列表", ShadowToast.getTextOfLatestToast());
        AppDriver.click(topics, "善书专题");
        Mall.settle();
        topics.findViewById(R.id.count_txt).performClick();
        assertTrue(Mall.shows(topics, "10"));
        AppDriver.click(topics, "5");
        Mall.settle();
        AppDriver.click(topics, "确认订阅"); // no receiver yet: the address book opens
        Activity book = AppDriver.next(5000);
        assertTrue(Mall.shows(book, "张三   13900000000"));
        AppDriver.click(book, "张三   13900000000");
        Mall.returnTo(topics, book);
        Mall.settle();
        AppDriver.click(topics, "确认订阅");
        assertTrue(AppDriver.waitUntil(() -> subscriptions.containsKey(uid), 5000));
        // The count is stored as the string "5" picked in the count list, not as a number.
        assertEquals("5", subscriptions.get(uid).get("subjectCount"));
        assertEquals("北京市-北京市-东城区", subscriptions.get(uid).get("provinceCityArea"));
        Mall.returnTo(sub, topics);
        assertTrue(Mall.shows(sub, "善书专题"));
        // The stored provinceCityArea joins the address parts with hyphens. The list shows the
        // same parts run together with the street.
        assertTrue(AppDriver.texts(sub).containsAll(java.util.List.of("5份", "待审核", "张三", "北京市北京市东城区东四大街1号")));
        AppDriver.screenshot(sub, "subscription");

        Mall.address(uid, "赵六", 0);
        Mall.settle();
        sub.findViewById(R.id.sub_lay).performClick();
        Activity other = AppDriver.next(5000);
        assertTrue(Mall.shows(other, "赵六   13900000000"));
        AppDriver.click(other, "赵六   13900000000");
        Mall.returnTo(sub, other);
        assertTrue(AppDriver.waitUntil(() -> "赵六".equals(subscriptions.get(uid).get("receiverMan")), 5000));

        Mall.settle();
        AppDriver.click(sub, "取消订阅");
        assertTrue(AppDriver.waitUntil(() -> !subscriptions.containsKey(uid), 5000));
        // Cancelling removes the entry entirely rather than leaving a cancelled status.
        assertNull(subscriptions.get(uid));
    }
}
