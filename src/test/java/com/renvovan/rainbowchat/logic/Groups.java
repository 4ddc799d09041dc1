/*
 * Shared setup for the group tests. friends prepares three users who are all friends, and create
 * makes a group over rest_post action 4 and returns its id. chat and info walk the app from the
 * group tab into a group's chat or info screen. Groups are found by the name they are listed
 * under, which in these tests is the members' nicknames joined in the order passed to create.
 */
package com.renvovan.rainbowchat.logic;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.sns_group.GroupInfoActivity;

import stubs.AppDriver;
import stubs.ImPeer;
import stubs.StandInServer;

/** Test steps shared by the group jobs: three friends (Alice the app user, Bob, Carl) and a group made by one of them. */
final class Groups {
    private Groups() {
    }

    /** Alice, Bob and Carl all friends of each other. */
    static StandInServer friends() throws Exception {
        StandInServer s = Im.strangers();
        // Carl's roster is emptied first, so his friends come only from the calls below.
        s.im.rosters.get("400003").clear();
        s.im.befriend("400001", "400002");
        s.im.befriend("400001", "400003");
        s.im.befriend("400002", "400003");
        return s;
    }

    /** A group that the owner makes over rest_post as the app does; returns its id. */
    static String create(String owner, String... members) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("owner_uid", owner);
        // The owner's nickname comes from the server's user table, so the owner uid must exist
        // there.
        d.addProperty("owner_name", AppDriver.server().im.users.get(owner).nickname);
        JsonArray list = new JsonArray();
        // Callers list the owner among the members themselves, e.g. create("400002", "400002",
        // "400001") for Bob's group with Alice.
        for (String uid : members) {
            JsonObject m = new JsonObject();
            m.addProperty("user_uid", uid);
            list.add(m);
        }
        d.add("members", list);
        // The reply is JSON whose g_id is the new group's id.
        return JsonParser.parseString(ImPeer.restPost(AppDriver.server(), 1019, 4, d)).getAsJsonObject().get("g_id").getAsString();
    }

    /** A rest_post request body naming one user. */
    static JsonObject user(String uid) {
        JsonObject d = new JsonObject();
        d.addProperty("user_uid", uid);
        return d;
    }

    /** From the group list into the group's chat. */
    static Activity chat(String gname) throws Exception {
        Activity groups = Im.portalTab(R.string.portal_activity_group);
        // The list fills after it opens, so the name is awaited before it is tapped.
        AppDriver.waitUntil(() -> AppDriver.texts(groups).contains(gname), 3000);
        Im.ok(groups, gname);
        return AppDriver.next(3000);
    }

    /** From the group's chat to its info screen (the title bar's "more"). */
    static GroupInfoActivity info(String gname) throws Exception {
        chat(gname).findViewById(R.id.temp_chatting_list_view_seeMoreBtn).performClick();
        return (GroupInfoActivity) AppDriver.next(5000);
    }
}
