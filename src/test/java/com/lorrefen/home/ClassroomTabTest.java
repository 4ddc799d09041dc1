/*
 * Opens the home screen, taps the 课堂 tab, and checks that its video fragment is visible and its
 * WebView loaded the classroom page. It feeds the page's chrome client a confirm and a prompt,
 * answers each through the dialog shown, and checks the results. Finally it moves the WebView
 * elsewhere, logs in another user and taps the tab again, which must load the classroom page once
 * more.
 */
package com.lorrefen.home;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorrefen.dlfy.QuaviRixVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 课堂 tab loads the classroom page, shows its confirm and prompt as dialogs, and reloads it for another user. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTabTest {

    @Test
    public void classroomPageDialogsAndReloadOnUserChange() throws Exception {
        String page = System.getProperty("server.origin") + "/temple/Audio/index.html?app";
        Activity main = Home.open();
        // Lets 350 ms pass before the tab tap so it is not dropped as too soon.
        Thread.sleep(350);
        assertTrue(Home.tap(main, "课堂"));
        assertTrue(StartTest.visible((androidx.fragment.app.FragmentActivity) main, QuaviRixVideoFragment.class));
        WebView web = Home.web(main.getWindow().getDecorView());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        List<JsResult> done = new ArrayList<>();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Each JsResult reports to done when answered, so the list shows which results were
        // completed.
        JsResult confirm = new JsResult(done::add);
        chrome.onJsConfirm(web, page, "继续播放上一课?", confirm);
        assertTrue(AppDriver.click(main, "确定"));
        assertTrue(confirm.getResult() && done.contains(confirm));
        JsPromptResult prompt = new JsPromptResult(done::add);
        chrome.onJsPrompt(web, page, "您的法名", "明心", prompt);
        assertTrue(AppDriver.texts(main).contains("您的法名"));
        assertTrue(AppDriver.click(main, "确定"));
        assertEquals("明心", prompt.getStringResult());

        // Navigating away first proves that the second tap reloads the classroom URL rather than
        // just leaving it in place.
        web.loadUrl(System.getProperty("server.origin") + "/home/page?kind=news&id=1");
        AppDriver.server().addUser("kt", "13900000066", null, "secret6", "听众");
        assertTrue(AppDriver.logIn(main, "kt", "secret6") != null);
        Thread.sleep(350);
        assertTrue(Home.tap(main, "课堂"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

}
