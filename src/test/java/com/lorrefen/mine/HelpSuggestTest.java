/*
 * Opens help and feedback from the Mine tab. The help entry must start a web page under the server
 * origin. Feedback submitted with empty content must raise the "内容不能为空" toast. Typed content must
 * close the screen and reach the server, together with the user's phone number and nickname.
 */
package com.lorrefen.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorrefen.common.cache.DLCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help and feedback: the help page opens; feedback with empty content is refused, typed content is posted. */
@RunWith(RobolectricTestRunner.class)
public class HelpSuggestTest {

    @Test
    public void opensTheHelpPageAndPostsFeedback() throws Exception {
        Activity help = Mine.open("帮助与反馈");
        AppDriver.click(help, "帮助中心");
        // The help page's intent is read at once, without waiting for a screen to be created.
        Intent page = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertTrue(page.getStringExtra("key web url").startsWith(System.getProperty("server.origin") + "/index.php?"));

        // Waits past the 350 ms window in which the screens drop taps.
        Thread.sleep(400);
        AppDriver.click(help, "意见反馈");
        Activity suggest = AppDriver.next(5000);
        AppDriver.click(suggest, "提交");
        // Mine.toast also reads toasts that show their own view, so the refusal text is found
        // either way.
        assertTrue(AppDriver.waitUntil(() -> "内容不能为空".equals(Mine.toast()), 5000));

        ((TextView) suggest.findViewById(R.id.suggest_content_txt)).setText("希望增加夜间模式");
        // Waits past the tap window again, or the second 提交 would be dropped.
        Thread.sleep(400);
        AppDriver.click(suggest, "提交");
        assertTrue(AppDriver.waitUntil(suggest::isFinishing, 10000));
        Map<String, String> sent = AppDriver.server().mine.feedback.get(0);
        // The posted content is the typed text followed by a line starting "android_params=", so
        // only the start is compared.
        assertTrue(sent.get("content").startsWith("希望增加夜间模式\nandroid_params="));
        // Contact and name come from the cached user, so the posted values must match the phone
        // number and nickname held there.
        assertEquals(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserTel(), sent.get("contact"));
        assertEquals(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserNickName(), sent.get("name"));
    }
}
