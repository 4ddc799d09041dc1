/*
 * One test covers both sides of the referrer relation on the server's recommends list: the user
 * applies to one seeded user, and another seeded user applies to the user. The list is shared with
 * the app. The test reads new entries straight from it and sets auditStatus on them directly to
 * play the other party's answer. The referrer list is opened afresh through referrers each time,
 * so it loads after the server changes.
 */
package org.quavirix.free;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.AppDriver;
import stubs.MallRoutes;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: find a referrer (empty and unknown contacts refused) and apply, see the accepted referrer, remove the application; approve one received. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ReferrerTest {

    /**
     * Opens the point manager, then opens the referrer list from it, and returns that newest
     * activity. It is called a second time so that the list loads after the acceptance has been
     * set.
     */
    private static Activity referrers(Activity mall) throws Exception {
        Activity points = Mall.pointManager(mall);
        Mall.settle();
        points.findViewById(R.id.point_user_list_lay).performClick();
        return AppDriver.next(5000);
    }

    @Test
    public void appliesToAndAnswersReferrers() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        int uid = Mall.user().id;
        StandInServer server = AppDriver.server();
        // The teacher is later found by the number passed here. The student exists only as the
        // sender of the seeded application.
        StandInServer.User teacher = server.addUser("13900001111", "13900001111", null, "secret1", "善知识");
        StandInServer.User student = server.addUser("13900002222", "13900002222", null, "secret1", "学人");
        List<MallRoutes.Recommend> recommends = server.mall.recommends;
        // This seeded application runs from the student to the signed-in user. The test expects
        // its auditStatus to become 1 once the inbox approves it.
        MallRoutes.Recommend received = new MallRoutes.Recommend();
        received.id = 1;
        received.createBy = student.id;
        received.recommendBy = uid;
        recommends.add(received);

        Activity list = referrers(mall);
        assertTrue(Mall.shows(list, "暂无推荐人"));
        Mall.settle();
        AppDriver.click(list, "添加推荐人");
        Activity find = AppDriver.next(5000);
        AppDriver.click(find, "查找推荐人");
        assertEquals("请输入推荐人的联系方式", ShadowToast.getTextOfLatestToast());
        TextView contact = find.findViewById(R.id.referrer_person_tel_edit);
        contact.setText("13999999999");
        Mall.settle();
        AppDriver.click(find, "查找推荐人");
        assertTrue(AppDriver.waitUntil(() -> "未找到该用户".equals(ShadowToast.getTextOfLatestToast()), 5000));
        contact.setText("13900001111");
        Mall.settle();
        AppDriver.click(find, "查找推荐人");
        assertTrue(Mall.shows(find, "善知识"));
        Mall.settle();
        AppDriver.click(find, "申请推荐人");
        assertTrue(AppDriver.waitUntil(() -> recommends.size() == 2, 5000));
        // The new application is appended after the seeded one, at index 1.
        MallRoutes.Recommend mine = recommends.get(1);
        assertEquals((int) teacher.id, mine.recommendBy);
        assertTrue(AppDriver.waitUntil(find::isFinishing, 5000));

        mine.auditStatus = 1; // the referrer agrees
        Activity accepted = referrers(mall);
        assertTrue(Mall.shows(accepted, "善知识"));
        assertTrue(AppDriver.texts(accepted).contains("13900001111"));
        AppDriver.screenshot(accepted, "referrers");
        Mall.settle();
        AppDriver.click(accepted, "解除");
        // Removing takes the entry out of the list rather than changing its status.
        assertTrue(AppDriver.waitUntil(() -> !recommends.contains(mine), 5000));

        Mall.settle();
        AppDriver.click(accepted, "收到的申请");
        Activity inbox = AppDriver.next(5000);
        assertTrue(Mall.shows(inbox, "学人"));
        AppDriver.click(inbox, "同意");
        assertTrue(AppDriver.waitUntil(() -> received.auditStatus == 1, 5000));
        assertTrue(Mall.shows(inbox, "暂无申请列表"));
    }
}
