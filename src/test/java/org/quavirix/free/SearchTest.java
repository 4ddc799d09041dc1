/*
 * One test searches the new mall for a single character, narrows the result with a filter
 * category, and then reopens search. The second search screen is opened from the mall page, not
 * from the result. It must show the hot list and the earlier keyword under the history heading.
 */
package org.quavirix.free;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: hot searches, a search by keyword kept in the history, the filter drawer's dictionaries narrowing the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchesAndFilters() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        Activity result = Mall.search(mall, "经");
        assertTrue(Mall.shows(result, "金刚经"));

        result.findViewById(R.id.tv_screening_lay).performClick();
        assertTrue(Mall.shows(result, "善书系列"));
        AppDriver.click(result, "善书系列");
        Mall.tapInPopup(R.id.popup_sure_btn);
        assertTrue(Mall.shows(result, "十善业道经"));
        assertFalse(AppDriver.texts(result).contains("金刚经"));

        Mall.find(mall, R.id.rl_search).performClick();
        Activity again = AppDriver.next(5000);
        assertTrue(Mall.shows(again, "金刚经")); // hot list
        assertTrue(AppDriver.texts(again).containsAll(java.util.List.of("历史搜索", "经")));
    }
}
