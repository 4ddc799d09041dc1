/*
 * Taps a news item, a menu entry and the banner in turn, and checks that each opens the web view
 * on its own page. For each one, the URL in the intent must start with the expected path under the
 * server origin, and the WebView must actually load that same URL.
 */
package com.lorrefen.home;

import android.app.Activity;
import android.webkit.WebView;

import com.lorrefen.common.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A banner, a menu item and a news item each open the web view on their own page. */
@RunWith(RobolectricTestRunner.class)
public class HomeWebContentTest {

    @Test
    public void bannerMenuAndNewsOpenTheirPages() throws Exception {
        String origin = System.getProperty("server.origin");
        Activity main = Home.feed();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("禅修营报名开始"), 10000));
        // Each row pairs a tap target, either visible text or a view id, with the expected URL
        // prefix; the banner row stops at "id=" so the prefix fits any banner id.
        Object[][] taps = {{"禅修营报名开始", "home/page?kind=news&id=2"}, {"寺院简介", "home/page?kind=menu&id=2"},
                {R.id.main_banner_img, "home/page?kind=banner&id="}};
        for (Object[] tap : taps) {
            // Keeps the taps apart in wall time so each one is accepted.
            Thread.sleep(600);
            assertTrue(Home.tap(main, tap[0]));
            Activity web = AppDriver.next(5000);
            assertTrue(web instanceof WebViewActivity);
            String url = web.getIntent().getStringExtra("key web url");
            // The URL is passed as the assertion message, so a failure shows the URL actually
            // opened.
            assertTrue(url, url.startsWith(origin + "/" + tap[1]));
            WebView view = Home.web(web.getWindow().getDecorView());
            // Comparing the loaded URL with the extra shows the page was loaded from what the
            // intent carried.
            assertEquals(url, shadowOf(view).getLastLoadedUrl());
            // Finishing the web screen leaves the main screen in front for the next tap.
            web.finish();
        }
    }

}
