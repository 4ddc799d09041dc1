/*
 * Types queries into the news search screen, which is opened from the home tab's search box. A
 * query with matches must list them and hide a non-matching title. Tapping a result must open the
 * web view on that news item's page at the server origin. A query with no match must show the
 * empty-state text instead of the earlier results.
 */
package com.lorrefen.home;

import android.app.Activity;
import android.widget.EditText;

import com.lorrefen.common.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The search box lists the news that match what is typed, opens a tapped one, and shows the empty state for no match. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    @Test
    public void typingListsMatchesAndNoMatchShowsEmptyState() throws Exception {
        String origin = System.getProperty("server.origin");
        Activity main = Home.feed();
        assertTrue(Home.tap(main, "搜索资讯"));
        Activity search = AppDriver.next(5000);
        assertTrue(search instanceof SearchActivity);
        EditText box = search.findViewById(R.id.et_search);

        // Setting the text alone starts the search; no submit key is sent.
        box.setText("法会");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(search).contains("中秋祈福法会圆满"), 10000));
        assertTrue(AppDriver.texts(search).contains("浴佛节法会通知"));
        // 禅修营报名开始 does not contain 法会, so its absence shows that the list is filtered and not the
        // whole news list.
        assertFalse(AppDriver.texts(search).contains("禅修营报名开始"));
        assertTrue(AppDriver.server().received.contains("GET api.php/?op=news&a=search"));
        assertTrue(Home.tap(search, "中秋祈福法会圆满"));
        Activity web = AppDriver.next(5000);
        assertTrue(web instanceof WebViewActivity);
        // The page URL is the origin plus a fixed path, with kind=news and the tapped item's id,
        // here 4.
        assertEquals(origin + "/home/page?kind=news&id=4", web.getIntent().getStringExtra("key web url"));

        // A query with no match must replace the earlier results with the empty state, not leave
        // them on screen.
        box.setText("素斋");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(search).contains("没有找到相关资讯"), 10000));
        assertFalse(AppDriver.texts(search).contains("中秋祈福法会圆满"));
    }
}
