package org.quavirix.free;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;
import stubs.MallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: a circulation-point application: refused before certification, then filled in (method, place, situation, agreement) and sent; a refused audit shows on the result screen. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CirculationPointTest {

    @Test
    public void appliesForACirculationPoint() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        int uid = Mall.user().id;
        MallRoutes store = AppDriver.server().mall;
        Activity points = Mall.pointManager(mall);
        assertTrue(Mall.shows(points, "去认证"));
        Mall.settle();
        AppDriver.click(points, "下一步");
        assertEquals("请先完成实名认证和主体认证", ShadowToast.getTextOfLatestToast());

        // One JsonObject with authStatus 1 serves as both the real-name card and the subject
        // record for this user.
        com.google.gson.JsonObject passed = new com.google.gson.JsonObject(); // real name and subject certified in Mine
        passed.addProperty("authStatus", 1);
        AppDriver.server().mine.cards.put(uid, passed);
        AppDriver.server().mine.subjects.put(uid, passed);
        // A fresh manager screen is opened so it reads the certification records just stored.
        Activity again = Mall.pointManager(mall);
        assertTrue(Mall.shows(again, "认证成功"));
        Mall.settle();
        AppDriver.click(again, "下一步");
        Activity apply = AppDriver.next(5000);
        Mall.settle();
        AppDriver.click(apply, "提交申请");
        // Submitting with no method chosen only toasts.
        assertEquals("请选择结缘方式...", ShadowToast.getTextOfLatestToast());
        Mall.settle();
        apply.findViewById(R.id.main_part_choose_txt).performClick();
        assertTrue(Mall.shows(apply, "书店结缘"));
        Mall.settle();
        AppDriver.click(apply, "书店结缘");
        Mall.settle();
        AppDriver.click(apply, "有");
        ((TextView) ((ViewGroup) apply.findViewById(R.id.state_lay)).getChildAt(0).findViewById(R.id.study_content_edit_txt)).setText("每月共修两次");
        Mall.settle();
        AppDriver.click(apply, "提交申请"); // the agreement is not read yet
        Activity agreement = AppDriver.next(5000);
        // Runs 11 seconds of clock on the agreement screen before the accept tap.
        AppDriver.advance(11000);
        AppDriver.click(agreement, "我已阅读并同意");
        // Robolectric does not deliver activity results by itself, so without this the apply
        // screen never learns the agreement was accepted.
        Mall.returnTo(apply, agreement);
        Mall.settle();
        AppDriver.click(apply, "提交申请");
        // Waits on the server's pointApplications map rather than the screen, because the request
        // is answered later.
        assertTrue(AppDriver.waitUntil(() -> store.pointApplications.containsKey(uid), 5000));
        com.google.gson.JsonObject form = store.pointApplications.get(uid).form.getAsJsonObject();
        // 1 for knowMethod goes with the 书店结缘 choice, and 1 for publicTread with the 有 answer.
        assertEquals(1, form.get("knowMethod").getAsInt());
        assertEquals(1, form.get("publicTread").getAsInt());
        assertEquals("每月共修两次", form.get("circulationPointsStatus").getAsString());
        assertTrue(Mall.shows(apply, "提交成功"));
        AppDriver.advance(1000);
        // The OK button is looked up inside the popup, so a view with the same label on the screen
        // beneath is not tapped instead.
        Mall.tapInPopup(R.id.popup_ok_btn);
        assertTrue(apply.isFinishing());

        // auditStatus 2 is what makes the next manager visit offer 查看审核结果.
        store.pointApplications.get(uid).auditStatus = 2; // the back office refuses
        Activity refused = Mall.pointManager(mall);
        assertTrue(Mall.shows(refused, "查看审核结果"));
        Mall.settle();
        AppDriver.click(refused, "查看审核结果");
        Activity result = AppDriver.next(5000);
        assertTrue(Mall.shows(result, "流通点审核不通过"));
        assertTrue(AppDriver.texts(result).contains("重新申请"));
        AppDriver.screenshot(result, "point-refused");
    }
}
