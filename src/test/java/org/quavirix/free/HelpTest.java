/*
 * Opens the help centre from the Mine tab and reads the HTML its WebView was given: first the
 * default page, then the questions tab.
 */
package org.quavirix.free;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the help centre shows the notice, guide and questions as HTML. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void showsHelpPages() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        AppDriver.click(mall, "我的恭请");
        Mall.settle();
        Mall.find(mall, R.id.fragment_mine_help_img).performClick();
        Activity help = AppDriver.next(5000);
        WebView web = help.findViewById(R.id.help_web);
        // The page comes from the server, so the test waits until something has been loaded before
        // reading it.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000));
        // Matches exact markup, so any change in how a bold title and the following text are
        // joined breaks it.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<strong>恭请须知</strong><br />法宝免费结缘"));

        AppDriver.click(help, "常见问题");
        // Waits for a phrase found only on the questions page, because the WebView keeps the
        // previous page until the new one is loaded.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("多久发货"), 10000));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<br /><br /><br /><strong>可以退换吗</strong>"));
    }
}
