/*
 * Opens the privacy policy from the Mine tab and the user agreement from the password login
 * screen, each in UserPrivacyActivity. For each it checks that the WebView got the server's HTML
 * and that the title shows. With the agreement endpoint marked down, the privacy link must still
 * open the page but show the server's error message as a toast.
 */
package com.lorrefen.common.ui.user;

import android.app.Activity;
import android.webkit.WebView;

import com.lorrefen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.AppDriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy policy from the Mine tab and the user agreement from the password login screen's UserAgreementLay, HTML from the server in the WebView. */
@RunWith(RobolectricTestRunner.class)
public class UserPrivacyTest {

    @Test
    public void privacyFromMineAndAgreementFromLoginShowTheServersHtml() throws Exception {
        AppDriver.server();
        AppDriver.launch();
        Activity main = AppDriver.next(20000);
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        // Retries the tap until it succeeds, because the entry may not be on screen yet right
        // after switching tabs.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.click(main, "隐私政策"), 5000));
        assertShows(AppDriver.next(5000), "隐私政策", "我们仅为提供服务收集您的手机号或邮箱");

        AppDriver.click(AppDriver.openLogin(main), "密码登录");
        Activity pas = AppDriver.next(5000);
        AppDriver.click(pas, "《用户协议》");
        assertShows(AppDriver.next(5000), "用户协议", "使用本应用即表示您同意遵守本协议");

        AppDriver.server().down.add("app/pub/system/agreement"); // a server error: its message is shown instead
        AppDriver.click(pas, "《隐私政策》");
        assertTrue(AppDriver.next(5000) instanceof UserPrivacyActivity);
        assertTrue(AppDriver.waitUntil(() -> "server error".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    private static void assertShows(Activity page, String title, String text) {
        assertTrue(page instanceof UserPrivacyActivity);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.privacy_content_web));
        // Waits until loadDataWithBaseURL has been called, then checks its HTML body for the
        // expected sentence.
        assertTrue(AppDriver.waitUntil(() -> web.getLastLoadDataWithBaseURL() != null, 10000));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(text));
        assertTrue(AppDriver.texts(page).contains(title));
    }
}
