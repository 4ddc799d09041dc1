/*
 * Checks paging of the mall's goods list. The first page holds 10 rows, and a load-more asks for
 * the second page at size 10, which brings the total to 12. The set of names shows that no row
 * repeats. Once the footer stops loading, a new sort must replace the list with a fresh first page
 * instead of appending to it.
 */
package org.quavirix.free;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quavirix.free.adapter.GoodsAdapter;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paging: loading more of a category appends page 2's rows once, after page 1's, and the footer finishes; a new sort then shows page 1 again. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPagingTest {

    @Test
    public void secondPageAddsOnlyNewRows() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        assertTrue(Mall.shows(mall, "金刚经"));
        RecyclerView list = Mall.find(mall, R.id.goods_list_fragment_goods_rec);
        GoodsAdapter goods = (GoodsAdapter) list.getAdapter();
        assertEquals(10, goods.getData().size());

        SmartRefreshLayout refresh = Mall.find(mall, R.id.goods_list_refresh);
        refresh.autoLoadMore(); // as a pull up does
        // Each poll runs 100 ms of clock, so the reply and the list's delayed update can land.
        assertTrue(AppDriver.waitUntil(() -> {
            AppDriver.advance(100);
            return goods.getData().size() > 10;
        }, 10000));
        // The request path carries 2 and 10: the second page at the same size.
        assertTrue(AppDriver.server().received.contains("POST app/goods/2/10"));
        HashSet<String> names = new HashSet<>();
        goods.getData().forEach(g -> names.add(g.getData().getGoodsName()));
        assertEquals(12, goods.getData().size());
        // 12 distinct names among 12 rows shows page 2 was added once and held no page-1 rows.
        assertEquals(12, names.size());
        // The last row is page 2's final goods, showing page 2 went after page 1.
        assertEquals("佛遗教经", goods.getData().get(11).getData().getGoodsName());
        assertTrue(AppDriver.waitUntil(() -> { // the footer lets go, so a further pull up can load
            AppDriver.advance(100);
            return !refresh.isLoading();
        }, 5000));

        AppDriver.click(mall, "排序"); // a new order after loading more starts again from page 1
        assertTrue(AppDriver.waitUntil(() -> {
            AppDriver.advance(100);
            // Under the new order 佛遗教经 heads the list, so seeing it first shows the reload has
            // landed.
            return goods.getData().get(0).getData().getGoodsName().equals("佛遗教经");
        }, 10000));
        names.clear();
        goods.getData().forEach(g -> names.add(g.getData().getGoodsName()));
        // Back to 10 rows: the sort restarted from page 1 instead of appending to the 12.
        assertEquals(10, goods.getData().size());
        assertEquals(10, names.size());
    }
}
