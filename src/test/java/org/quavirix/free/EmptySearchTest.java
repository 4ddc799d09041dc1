/*
 * Searches the mall for a keyword that no goods matches and expects the not-found toast and an
 * empty result list.
 */
package org.quavirix.free;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A keyword no goods matches: the result list stays empty and says so. */
@RunWith(RobolectricTestRunner.class)
public class EmptySearchTest {

    @Test
    public void noMatchShowsNothingFound() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        Activity result = Mall.search(mall, "无此法宝名");
        // The toast is awaited rather than read at once, because the search reply arrives after
        // the result screen opens.
        assertTrue(AppDriver.waitUntil(() -> "暂无此法宝".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Counts the adapter's items rather than the drawn rows, so rows held off screen would
        // still count.
        assertEquals(0, ((RecyclerView) result.findViewById(R.id.rec_search)).getAdapter().getItemCount());
    }
}
