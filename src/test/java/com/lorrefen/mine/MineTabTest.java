/*
 * Changes the logged-in user's nickname on the server and then opens the Mine tab. The tab must
 * show the new nickname and the account, which proves it reloads the user from the server. The
 * test then clicks each entry in turn and checks the class of the screen it starts.
 */
package com.lorrefen.mine;

import android.app.Activity;

import com.lorrefen.common.ui.user.UserPrivacyActivity;
import com.lorrefen.mine.ui.HelpSuggestActivity;
import com.lorrefen.mine.ui.MyMsgActivity;
import com.lorrefen.mine.ui.ResetPhoneActivity;
import com.lorrefen.mine.ui.ResetPwdActivity;
import com.lorrefen.mine.ui.SettingActivity;
import com.lorrefen.mine.ui.identify.IdentifyManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab shows the user as the server now holds it and opens each of its entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTabTest {

    @Test
    public void showsTheUserRefreshedFromTheServerAndOpensEachEntry() throws Exception {
        Activity main = AppDriver.startLoggedIn();
        StandInServer.User user = Mine.user();
        // The change is made on the server only, so the new name can appear only if the tab
        // fetches the user again.
        user.userNickName = "改过的名字";
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("改过的名字"), 10000));
        assertTrue(AppDriver.texts(main).contains("账号：" + user.userAccount));
        AppDriver.screenshot(main, "mine-tab");

        // Each row pairs an entry's visible text with the screen class it must start.
        Object[][] entries = {{"我的消息", MyMsgActivity.class}, {"帮助与反馈", HelpSuggestActivity.class},
                {"隐私政策", UserPrivacyActivity.class}, {"密码修改", ResetPwdActivity.class},
                {"更换手机号码", ResetPhoneActivity.class}, {"认证管理", IdentifyManagerActivity.class},
                {"设置", SettingActivity.class}};
        for (Object[] entry : entries) {
            // Spaces the clicks in wall time so each is accepted.
            Thread.sleep(600);
            assertTrue((String) entry[0], AppDriver.click(main, (String) entry[0]));
            // Only the queued intent is checked and no screen is created, so the main screen stays
            // in front for the next click.
            assertEquals(((Class<?>) entry[1]).getName(),
                    shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
