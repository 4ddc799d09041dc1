/*
 * Starts the message-type screen directly, since the mall shows no entry to it. It then opens the
 * order-logistics list and taps its first row.
 */
package org.quavirix.free;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quavirix.free.ui.MsgTypeActivity;
import org.quavirix.free.ui.order.OrderActivity;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the message screens as the code has them (entries hidden, rows without a back end); order messages lead to the orders. */
@RunWith(RobolectricTestRunner.class)
public class MsgTest {

    @Test
    public void showsMessageTypesAndRows() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        mall.startActivity(new Intent(mall, MsgTypeActivity.class));
        Activity types = AppDriver.next(5000);
        assertTrue(AppDriver.texts(types).containsAll(java.util.List.of("系统消息", "客服消息", "订单物流")));

        AppDriver.click(types, "订单物流");
        Activity msgs = AppDriver.next(5000);
        assertTrue(AppDriver.texts(msgs).contains("订单物流"));
        RecyclerView rows = msgs.findViewById(R.id.ms_rec);
        // The list holds 10 rows even though the test seeds no messages on the server.
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        // Reads the started intent instead of waiting for the activity, so OrderActivity's own
        // loading does not affect the check.
        assertEquals(OrderActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
