/*
 * Drives real-name verification through the UI and then checks what the StandInServer recorded.
 * The steps must run in this order. The manager screen first shows no record, and the form is
 * reached through the mall's points screen. Two incomplete submissions are refused before a full
 * one goes through, and only after that does the manager screen open the form itself. The manager
 * activity stays open the whole time, so its later clicks see the state that the submission
 * created.
 */
package com.lorrefen.mine;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quavirix.free.Mall;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Real-name verification: with no record yet (data null) 认证管理 can't open it, the mall's circulation point does; a first submission is a new record and opens again with its birth date; without a birth date or a photo it is refused. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void submitsTheCardWithBothPhotos() throws Exception {
        Activity manager = Mine.open("认证管理");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(manager).contains("提交"), 10000)); // identity and subject: none yet
        // An empty identity text is how the screen shows that no real-name record exists yet.
        assertEquals("", ((TextView) manager.findViewById(R.id.real_identify_txt)).getText().toString()); // no real-name record: data null
        AppDriver.click(manager, "实名认证");
        // With no record, the button only shows this toast and does not open the form.
        assertEquals("正在获取您的实名认证状态", Mine.toast());

        ARouter.getInstance().build("/mall/new/FreeActivity").navigation(); // the form opens from the mall's circulation point
        Activity points = Mall.pointManager(AppDriver.next(10000));
        assertTrue(Mall.shows(points, "去认证"));
        Mall.settle();
        points.findViewById(org.quavirix.free.R.id.point_verified_lay).performClick();
        Activity real = AppDriver.next(5000);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(real).contains("请选择证件类型"), 10000));

        // Choosing 身份证 here is what later reaches the server as cardType "0".
        AppDriver.click(real, "请选择证件类型");
        Mine.tap(real, "身份证");
        ((TextView) real.findViewById(R.id.identify_name)).setText("张三");
        ((TextView) real.findViewById(R.id.identify_no_txt)).setText("110101199001011234");
        ((TextView) real.findViewById(R.id.identify_addr_txt)).setText("北京市东城区");
        Thread.sleep(400);
        AppDriver.click(real, "提交");
        // Name, number and address alone are refused, because the birth date is checked first.
        assertEquals("请选择出生年月", Mine.toast());
        Thread.sleep(400);
        AppDriver.click(real, "请选择出生年月");
        Mine.tap(real, "确定");
        // The picker's default date is kept so that the reopened form can be compared with it at
        // the end.
        String birth = ((TextView) real.findViewById(R.id.identify_time_txt)).getText().toString();
        Thread.sleep(400);
        AppDriver.click(real, "提交");
        // Once a birth date is set, the next check is the front photo.
        assertEquals("请上传身份证文字面", Mine.toast());

        Thread.sleep(400);
        real.findViewById(R.id.cn_lay).performClick();
        Mine.pick("front");
        real.findViewById(R.id.fn_lay).performClick();
        Mine.pick("back");
        AppDriver.click(real, "提交");
        // The form finishing is the sign that both the upload and the submission went through.
        assertTrue(AppDriver.waitUntil(real::isFinishing, 15000));
        assertEquals("上传成功", Mine.toast()); // a new record, not an update
        StandInServer server = AppDriver.server();
        // Cards are stored per user id, so this reads the record the form just created.
        JsonObject card = server.mine.cards.get(Mine.user().id);
        assertEquals("张三", card.get("cardName").getAsString());
        assertEquals("0", card.get("cardType").getAsString());
        assertEquals(0, card.get("authStatus").getAsInt());
        // Both photo fields hold object keys, and each key must exist in the object store.
        assertTrue(server.objects.objects.containsKey(card.get("cardImgZ").getAsString()));
        assertTrue(server.objects.objects.containsKey(card.get("cardImgF").getAsString()));

        // The first click after submitting reloads the status, and the identity text becomes
        // non-empty once the new record arrives.
        AppDriver.click(manager, "实名认证"); // now a record, waiting: the form opens again with the submitted birth date
        assertTrue(AppDriver.waitUntil(() -> !((TextView) manager.findViewById(R.id.real_identify_txt)).getText().toString().isEmpty(), 10000));
        Thread.sleep(400);
        // A second click now opens the form instead of showing the toast.
        AppDriver.click(manager, "实名认证");
        Activity again = AppDriver.next(5000);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(again).contains("张三"), 10000));
        assertEquals(birth, ((TextView) again.findViewById(R.id.identify_time_txt)).getText().toString());
    }
}
