/*
 * Exercises the group info screen as its owner. edit opens a row's dialog, fills one field and
 * saves, and each change is then checked where it lands: in Bob's packets, the server's group
 * record, the app's local message store or its settings. The silent and pin toggles are plain
 * taps. The notice is saved last, because the screen finishes after it.
 */
package com.renvovan.rainbowchat.logic;

import android.widget.TextView;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.sns_group.GroupInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.NotifySettings;
import stubs.AppDriver;
import stubs.ImGroupRoutes;
import stubs.ImPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: group info: rename, my nickname in the group, silent and pin, the notice saved and told to the members. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {

    /** Taps a row, types into the dialog it opens and saves. */
    private static void edit(GroupInfoActivity info, String row, int field, String text) {
        // Taps the row by its label. The dialog it opens must be the latest one, since the field
        // is looked up there before save is tapped.
        Im.ok(info, row);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(field)).setText(text);
        Im.ok(info, "保存");
    }

    @Test
    public void ownerRenamesSetsNicknameSilentPinAndNotice() throws Exception {
        Groups.friends();
        ImGroupRoutes.Group g = Im.server.groups.groups.get(Groups.create("400001", "400001", "400002", "400003"));
        try (ImPeer bob = ImPeer.login(Im.server, "400002", "bob123")) {
            Im.loginWithRoster("400001", "alice123");
            GroupInfoActivity info = Groups.info("Alice、Bob、Carl");

            edit(info, "群名称", R.id.groupchat_groupinfo_edit_gnameView, "读书会");
            assertTrue(bob.next("data", 51, 5000).get("data").getAsString().contains("\"nnewGroupName\":\"读书会\""));
            assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(info).contains("读书会"), 3000)); // the server's answer may come after Bob's notice
            // The rename also leaves a system message in the app's local history for this group.
            assertTrue(AppDriver.waitUntil(() -> MyApplication.from(info).getUserManager().getGroupMessagesProvider().getMessages(info, g.g_id)
                    .getDataList().stream().anyMatch(m -> "你已将群名修改为\"读书会\"".equals(m.getText())), 3000));

            edit(info, "我的群昵称", R.id.groupchat_groupinfo_edit_nickname_in_groupView, "小A");
            // The server's member map holds each member's nickname in the group, so the new one
            // shows up there.
            assertTrue(AppDriver.waitUntil(() -> "小A".equals(g.members.get("400001")), 3000));
            assertTrue(AppDriver.texts(info).contains("小A"));

            // Each tap flips its setting once, so group notifications end up off and the group
            // ends up pinned.
            Im.ok(info, "消息免打扰");
            Im.ok(info, "置顶聊天");
            assertFalse(NotifySettings.isGroupNotifyEnabled(info, g.g_id));
            assertTrue(MyApplication.from(info).getUserManager().getAlarmsProvider().isGroupAlwaysTop(g.g_id));

            info.findViewById(R.id.groupchat_groupinfo_notice_LL).performClick();
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.groupchat_groupinfo_edit_noticeView)).setText("周六读书");
            Im.ok(info, "保存");
            // Saving the notice brings up a further prompt, which is tapped as soon as it appears.
            assertTrue(AppDriver.waitUntil(() -> AppDriver.click(info, "通知"), 3000));
            assertEquals("周六读书", g.g_notice);
            // The notice also reaches members as an ordinary typeu 45 group message with a fixed
            // prefix.
            assertTrue(bob.next("data", 45, 5000).get("data").getAsString().contains("【群公告】周六读书"));
            assertTrue(AppDriver.waitUntil(info::isFinishing, 3000));
        }
    }
}
