package com.lorrefen.mine;

import android.app.Activity;
import android.webkit.WebView;

import com.lorrefen.mine.ui.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My messages: the list comes from the news service; a message opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyMsgTest {

    @Test
    public void listsTheMessagesAndOpensOne() throws Exception {
        StandInServer server = AppDriver.server();
        // Messages are added before the list opens, so the first load already contains them.
        server.mine.addMessage("系统维护通知", "<p>今晚停机维护</p>");
        server.mine.addMessage("新功能上线", "<p>认证管理已开放</p>");
        Activity list = Mine.open("我的消息");
        // Waiting for the second title means the list has loaded; the first is then checked at
        // once.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(list).contains("新功能上线"), 10000));
        assertTrue(AppDriver.texts(list).contains("系统维护通知"));

        AppDriver.click(list, "新功能上线");
        Activity detail = AppDriver.next(5000);
        assertTrue(detail instanceof MessageDetailActivity);
        assertTrue(AppDriver.texts(detail).contains("新功能上线"));
        WebView page = detail.findViewById(R.id.wv_message);
        // The body is loaded as data with a base URL, not by URL, so the test waits for that call.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10000));
        // The data must be the stored HTML body unchanged.
        assertEquals("<p>认证管理已开放</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
