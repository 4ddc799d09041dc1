/*
 * Walks the mall home screen. It checks the category labels, the notice and a count label
 * alongside the goods list, then toggles the sort and waits for the other end of the list. Next it
 * picks a sub-category from the full category list and checks that a book outside it is gone.
 * Last, a tap on the banner's first page must start a web screen that carries the first carousel
 * ad's link.
 */
package org.quavirix.free;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the mall home shows categories, banner and notices, lists goods, sorts, filters by sub-category, opens a banner's link. */
@RunWith(RobolectricTestRunner.class)
public class BrowseMallTest {

    @Test
    public void browsesByCategory() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        assertTrue(Mall.shows(mall, "金刚经")); // most requested first
        // containsAll needs each string to be the whole text of some view.
        assertTrue(AppDriver.texts(mall).containsAll(java.util.List.of("经书", "善书", "法物", "法宝流通处开放恭请", "120恭请量")));

        AppDriver.click(mall, "排序");
        assertTrue(Mall.shows(mall, "佛遗教经")); // least requested first
        Mall.settle();

        AppDriver.click(mall, "全部分类");
        assertTrue(Mall.shows(mall, "早晚课诵"));
        AppDriver.click(mall, "早晚课诵");
        assertTrue(Mall.shows(mall, "心经"));
        // Checked with no wait, right after the filtered list shows the book in the sub-category.
        assertFalse(AppDriver.texts(mall).contains("佛遗教经"));

        Banner<?, ?> banner = mall.findViewById(R.id.free_banner_img);
        ((ViewGroup) banner.getViewPager2().getChildAt(0)).getChildAt(0).performClick();
        Intent web = shadowOf(AppDriver.app()).getNextStartedActivity();
        // The extra key is spelled as the app uses it, with spaces; the expected link is the first
        // entry of the server's "lunbo" ad list.
        assertEquals(AppDriver.server().mall.ads.get("lunbo").get(0).get("adLinkurl"), web.getStringExtra("key web url"));
    }
}
