/*
 * Buys goods, then follows the order through My Orders, its lines and a review of one line. The
 * order shows two lines. Its status is changed on the server to received before reviewing becomes
 * possible. The review helper reaches a row's review button, and it is called again after each
 * change so that it reads the fresh row.
 */
package com.renvovan.mall;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvovan.mall.logic.shop.OrderConfirmCommentActivity;
import com.renvovan.mall.logic.shop.OrderConfirmDetailActivity;
import com.renvovan.mall.logic.shop.OrderManageActivity;
import com.renvovan.rainbowchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: My Orders (8002/1/8), an order's lines (8002/1/22), a review of the tapped line (8002/1/9). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OrderManageTest {

    /**
     * Advances the clock 100 ms so the list lays out its rows. getChildAt indexes on-screen
     * children, so row counts from the first visible row.
     */
    private static View review(ListView lines, int row) {
        AppDriver.advance(100);
        return lines.getChildAt(row).findViewById(R.id.common_mall_shop_order_confirm_detail_to_comment);
    }

    @Test
    public void ordersLinesAndReviewOfTheTappedLine() throws Exception {
        Activity detail = Shop.detail(Shop.open(), 0);
        AppDriver.click(detail, "Add to Cart");
        Shop.tap(detail.findViewById(R.id.common_mall_shop_layout_good_detail_goodColorsGV), 1);
        Activity result = Shop.buy(detail);
        JsonObject order = Shop.server.shop.orders.get(0);
        String id = order.get("order_id").getAsString();
        AppDriver.click(result, "My Orders");
        Activity manage = AppDriver.next(3000);
        assertTrue(manage instanceof OrderManageActivity);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(manage).containsAll(List.of(id, "Unpaid", "433.00", "Pay")), 3000));
        // An unpaid order offers Pay but no Review.
        assertTrue(!AppDriver.texts(manage).contains("Review"));

        // the seller ships and the goods arrive: the order can be reviewed
        Shop.server.shop.setStatus(id, "3");
        // The list is reopened from the result screen so that it loads the changed status.
        AppDriver.click(result, "My Orders");
        Activity orders = AppDriver.next(3000);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(orders).containsAll(List.of("Received", "Review")), 3000));
        AppDriver.click(orders, "Review");
        Activity lines = AppDriver.next(3000);
        assertTrue(lines instanceof OrderConfirmDetailActivity);
        ListView list = lines.findViewById(R.id.common_mall_shop_layout_order_confirm_detail_listview);
        // Waits both for the lines request and for two lines to be in the list.
        assertTrue(AppDriver.waitUntil(() -> Shop.server.received.contains("POST rainbowchat_pro/rest_post 8002-22") && list.getCount() == 2, 3000));
        assertTrue(AppDriver.texts(lines).toString(), AppDriver.texts(lines).containsAll(List.of(id, "2 item(s)", "Received", "Alice", "1 High St")));

        // Reviews the second line.
        review(list, 1).performClick();
        Activity comment = AppDriver.next(3000);
        assertTrue(comment instanceof OrderConfirmCommentActivity);
        AppDriver.click(comment, "Submit");
        // Submitting without a rating is refused.
        assertEquals("Please give a rating.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) comment.findViewById(R.id.common_mall_shop_order_comment_rating)).setRating(4);
        ((TextView) comment.findViewById(R.id.common_mall_shop_order_confirm_comment_review_content)).setText("Bright and light.");
        AppDriver.click(comment, "Submit");
        assertTrue(AppDriver.waitUntil(comment::isFinishing, 3000));
        JsonObject review = Shop.server.shop.comments.get(0);
        // The review names the tapped line: the second line of the order is the id plus "-2".
        assertEquals(id + "-2", review.get("so_detail_id").getAsString());
        assertEquals("4", review.get("eva_score").getAsString());

        Shop.back(lines, comment);
        assertEquals("Thank you for your review.", ShadowToast.getTextOfLatestToast());
        // After the review, only the reviewed line hides its button, and the first line can still
        // be reviewed.
        assertEquals(View.VISIBLE, review(list, 0).getVisibility());
        assertEquals(View.GONE, review(list, 1).getVisibility());
    }
}
