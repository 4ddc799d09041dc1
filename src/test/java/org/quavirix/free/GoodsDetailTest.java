/*
 * Opens a goods' detail from the mall's home list. It checks the publisher text and the HTML given
 * to the WebView, then toggles the collect control twice while watching the server's collections
 * map. Last, it opens the spec picker and picks a variant.
 */
package org.quavirix.free;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a goods' detail with its parameters and HTML body, the spec picker with units and stock, the collect toggle. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Test
    public void showsDetailSpecsAndCollects() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        assertTrue(Mall.shows(mall, "金刚经"));
        AppDriver.click(mall, "金刚经");
        Activity detail = AppDriver.next(5000);
        assertTrue(Mall.shows(detail, "宗教文化出版社"));
        // Robolectric does not render HTML, so the body is read back from the last
        // loadDataWithBaseURL call.
        String body = shadowOf((WebView) detail.findViewById(R.id.goods_detail_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(body.contains("金刚经，免费结缘"));

        // The collect control is found by its label 0 and is expected to read 1 once the goods is
        // collected.
        AppDriver.click(detail, "0");
        assertTrue(Mall.shows(detail, "1"));
        // The detail's own intent carries the goods id used for the server-side check; 0 is
        // returned when the extra is absent.
        int goodsId = detail.getIntent().getIntExtra("goods id", 0);
        assertTrue(AppDriver.server().mall.collections.get(Mall.user().id).containsKey(goodsId));
        Mall.settle();
        AppDriver.click(detail, "1");
        assertTrue(Mall.shows(detail, "0"));
        assertFalse(AppDriver.server().mall.collections.get(Mall.user().id).containsKey(goodsId));
        Mall.settle();

        AppDriver.click(detail, "选择规格");
        assertTrue(Mall.shows(detail, "(单位:本)"));
        AppDriver.click(detail, "繁体");
        assertTrue(Mall.shows(detail, "有库存"));
    }
}
