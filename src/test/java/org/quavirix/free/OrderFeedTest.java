/*
 * One Robolectric test walks the new mall from the order list into the feedback form and then to
 * the feedback detail. It checks the screens through Mall and AppDriver, and it checks the result
 * through the MallRoutes.Order object it seeded. The order starts at status 4 so that the list
 * offers feedback. A successful submit shows up as that same object moving to status 5 and gaining
 * a feedback JSON. Each new screen is taken as the newest activity with AppDriver.next, so the
 * clicks must run in this order.
 */
package org.quavirix.free;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: feedback on a received order (unrated refused; stars, yes/no answers, remarks up to 200) and its detail. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OrderFeedTest {

    @Test
    public void givesAndShowsFeedback() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        MallRoutes.Order order = Mall.order(Mall.user().id, 4, "金刚经");
        Activity orders = Mall.mine(mall, "我的恭请单");
        assertTrue(Mall.shows(orders, "恭请反馈"));
        AppDriver.click(orders, "恭请反馈");
        Activity feed = AppDriver.next(5000);
        assertTrue(Mall.shows(feed, "5、本在线恭请系统是否便捷？"));
        AppDriver.click(feed, "提交");
        assertEquals("法宝质量还未评分", ShadowToast.getTextOfLatestToast());

        // Each row pairs a rating block with the child index to tap in its sort_rec list. The
        // assertion after the submit expects the tap on child 4 of the goods-quality block to come
        // back as goodsQualityLevel 4.
        for (int[] row : new int[][]{{R.id.goods_quality_l, 4}, {R.id.customer_service_l, 3}, {R.id.logistics_l, 2}}) {
            ((RecyclerView) feed.findViewById(row[0]).findViewById(R.id.sort_rec)).getChildAt(row[1]).performClick();
        }
        Mall.tapRow(feed, R.id.star_quest_rec, 0, R.id.item_y_lay);
        Mall.tapRow(feed, R.id.star_quest_rec, 1, R.id.item_n_lay);
        TextView remarks = feed.findViewById(R.id.feed_remark_txt);
        remarks.setText("包装完好");
        remarks.append("好".repeat(200)); // past 200 the text stays as it was
        assertEquals("包装完好", remarks.getText().toString());
        // The counter still counts only the 4 characters kept, which shows that the 200 appended
        // characters were dropped as a whole rather than cut to fit.
        assertTrue(AppDriver.texts(feed).contains("4/200"));
        Mall.settle();
        AppDriver.click(feed, "提交");
        assertTrue(AppDriver.waitUntil(() -> order.orderStatus == 5, 5000));
        assertEquals(4, order.feedback.getAsJsonObject().get("goodsQualityLevel").getAsInt());
        assertEquals(0, order.feedback.getAsJsonObject().get("isDamage").getAsInt());
        AppDriver.screenshot(feed, "order-feed");

        Activity list = AppDriver.next(5000);
        assertTrue(Mall.shows(list, "反馈详情"));
        AppDriver.click(list, "反馈详情");
        Activity detail = AppDriver.next(5000);
        assertTrue(Mall.shows(detail, "1、收到的法宝数量是否与发货订单一致？"));
        assertTrue(AppDriver.texts(detail).containsAll(java.util.List.of("包装完好", "是", "否")));
    }
}
