/*
 * Fills in subject certification and submits it. An empty submit must ask for the identity type.
 * The test then chooses 场所, types the name, picks the body type 协会 on its own dictionary screen
 * and hands the choice back. It fills the remaining fields, adds two photos through the gallery
 * and submits. The server must receive the type, authType 0 and two image records whose keys exist
 * in its object store.
 */
package com.lorrefen.mine;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Subject certification: identity type, the fields, the body type from its dictionary and photos. */
@RunWith(RobolectricTestRunner.class)
public class MainBodyTest {

    @Test
    public void submitsTheSubjectWithItsPhotos() throws Exception {
        Activity manager = Mine.open("认证管理");
        AppDriver.click(manager, "主体认证");
        Activity body = AppDriver.next(5000);
        // 提交 appears only once the screen is laid out, so the test waits for it before the first
        // tap.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(body).contains("提交"), 10000));
        AppDriver.click(body, "提交");
        // The empty submit is refused before any field is checked, with a request to choose the
        // identity type.
        assertTrue(AppDriver.waitUntil(() -> "请选择身份类型..".equals(Mine.toast()), 5000));

        Thread.sleep(400);
        AppDriver.click(body, "场所");
        ((TextView) body.findViewById(R.id.body_name_edit)).setText("城南放生会");
        Thread.sleep(400);
        // The type field opens its own list screen rather than taking typed text.
        body.findViewById(R.id.body_type_edit).performClick();
        Activity types = AppDriver.next(5000);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(types).contains("协会"), 10000));
        AppDriver.click(types, "协会");
        Thread.sleep(400);
        // The pause before 确定 keeps it from being dropped right after the tap on 协会.
        AppDriver.click(types, "确定");
        // Hands the type screen's result back to the body screen, since Robolectric does not
        // deliver it by itself.
        Mine.back(body, types);
        ((TextView) body.findViewById(R.id.body_scale_edit)).setText("30");
        ((TextView) body.findViewById(R.id.body_area_edit)).setText("120.5");
        ((TextView) body.findViewById(R.id.body_address_edit)).setText("杭州市西湖区");
        ((TextView) body.findViewById(R.id.body_phone_edit)).setText("0571-88886666");
        ((RecyclerView) body.findViewById(R.id.body_rec)).getChildAt(0).performClick();
        // Two names give two local JPEGs, which become the two userAuthImgs checked below.
        Mine.pick("licence", "site");
        AppDriver.click(body, "提交");
        // The long wait covers uploading both photos before the form is posted.
        assertTrue(AppDriver.waitUntil(body::isFinishing, 15000));

        StandInServer server = AppDriver.server();
        JsonObject sent = server.mine.subjects.get(Mine.user().id);
        assertEquals("协会", sent.get("subjectType").getAsString());
        // authType 0 is what the form sends after 场所 was chosen.
        assertEquals(0, sent.get("authType").getAsInt());
        assertEquals(2, sent.getAsJsonArray("userAuthImgs").size());
        for (int i = 0; i < 2; i++) {
            String key = sent.getAsJsonArray("userAuthImgs").get(i).getAsJsonObject().get("imgUrl").getAsString();
            // Each imgUrl must be a key in the server's object store, so the photos were uploaded
            // before the form referred to them.
            assertTrue(server.objects.objects.containsKey(key));
        }
    }
}
