/*
 * One test puts an 11-copy cart row against the quota of 10 and submits twice from the same
 * checkout screen. The first submit is refused. The second is accepted after a passed larger-quota
 * audit is placed in the store.
 */
package org.quavirix.free;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1 against job 8: an order past the user's quota is refused with the server's message; a passed larger-quota application lets it through. */
@RunWith(RobolectricTestRunner.class)
public class OrderQuotaTest {

    @Test
    public void refusesAnOrderPastTheQuota() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        int uid = Mall.user().id;
        Mall.address(uid, "张三", 1);
        Mall.cart(uid, "金刚经").get(0).pleaseNum = 11;
        MallRoutes store = AppDriver.server().mall;
        Activity submit = Mall.checkout(mall, "金刚经");
        assertTrue(Mall.shows(submit, "张三"));
        AppDriver.click(submit, "提交恭请");
        assertTrue(AppDriver.waitUntil(() -> "订单中经书法宝最多可以恭请10个".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A refused order leaves no order behind and the stock untouched at 100.
        assertTrue(store.orders.isEmpty());
        assertEquals(100, store.goods.get(store.carts.get(uid).get(0).goodsId).specs.get(0).stock);

        MallRoutes.Audit passed = new MallRoutes.Audit();
        passed.auditStatus = 1;
        // Audit status 1 counts as passed. Nothing else changes before the second submit, so the
        // audit alone lets the order through.
        store.largeApplications.put(uid, passed);
        Mall.settle();
        AppDriver.click(submit, "提交恭请");
        assertTrue(AppDriver.waitUntil(() -> store.orders.size() == 1, 5000));
    }
}
