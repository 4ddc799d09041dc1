/*
 * Holds the steps the IM tests share and two fields they all read. start() releases the IM client
 * core, clears the server's request log, grants storage and starts AppStart, then returns the
 * screen AppStart opens. login() fills that screen's form and stores the screen it reaches in
 * home, which portalTab() casts to a tab activity. So login() or loginWithRoster() must run before
 * portalTab(). Each start() or strangers() call replaces server with AppDriver's current server.
 */
package com.renvovan.rainbowchat.logic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.launch.AppStart;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the IM jobs: the IM start screen, its login form, opening a screen. */
final class Im {
    /**
     * Null until start() or strangers() has run; the test classes read Im.server only after one of
     * them.
     */
    static StandInServer server;
    /** The IM portal that the last login opened. */
    static Activity home;

    private Im() {
    }

    /** AppStart (storage granted, as a user does at the prompt) to the screen it opens next. */
    static Activity start() throws Exception {
        server = AppDriver.server();
        // Released before the log is cleared and the app starts, so a second start() in one test
        // also begins from a released IM client.
        net.x52im.mobileimsdk.android.ClientCoreSDK.getInstance().release();
        // Cleared so that waits on server.received, such as the roster request in loginWithRoster,
        // match only requests made after this start.
        server.received.clear();
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.MANAGE_EXTERNAL_STORAGE");
        AppDriver.start(new Intent(AppDriver.app(), AppStart.class));
        // Lets 2500 ms of AppStart's scheduled work run, then waits up to 5000 ms for the activity
        // it starts next.
        AppDriver.advance(2500);
        return AppDriver.next(5000);
    }

    /** Alice (400001) and Bob (400002) as strangers with no pending requests. */
    static StandInServer strangers() throws Exception {
        server = AppDriver.server();
        for (String uid : new String[]{"400001", "400002"}) {
            server.im.rosters.get(uid).clear();
            server.im.requests.remove(uid);
        }
        return server;
    }

    /** Types the uid or mail and password into the login form and submits it. */
    static void submit(Activity login, String name, String psw) {
        ((TextView) login.findViewById(R.id.login_form_uidEdit)).setText(name);
        ((TextView) login.findViewById(R.id.login_form_passwordEdit)).setText(psw);
        login.findViewById(R.id.login_form_submigBtn).performClick();
    }

    /** Logs in from AppStart's login screen; returns the screen the app opens after IM login. */
    static Activity login(String name, String psw) throws Exception {
        submit(start(), name, psw);
        // Kept in home so portalTab() can find the tab host of this portal later.
        return home = AppDriver.next(8000);
    }

    /** Logs in and waits until the roster came from the server. */
    static Activity loginWithRoster(String name, String psw) throws Exception {
        Activity home = login(name, psw);
        AppDriver.waitUntil(() -> server.received.contains("POST rainbowchat_pro/rest_post 1016-1"), 3000);
        // A condition that never holds makes waitUntil use the full 300 ms, giving the app time to
        // handle the roster reply before the caller reads the screen.
        AppDriver.waitUntil(() -> false, 300);
        return home;
    }

    static void ok(Activity a, String button) {
        // On a missing button the failure lists the screen's visible texts, so the message shows
        // what was on screen instead.
        if (!stubs.AppDriver.click(a, button)) throw new AssertionError("no " + button + " in " + stubs.AppDriver.texts(a));
    }

    /** Taps a row of a list as a user does. */
    static void tapRow(android.widget.ListView list, int position) {
        // The row view comes from the adapter because performItemClick needs one, and position is
        // passed again as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.waitUntil(() -> false, 300);
    }

    /**
     * The tab of this label chosen on the IM portal that the login opened. Robolectric's TabHost keeps
     * the tab specs in its shadow and starts no tab content, so the tab's screen is started here as TabHost does.
     */
    static Activity portalTab(int label) throws Exception {
        android.app.TabActivity portal = (android.app.TabActivity) home;
        portal.getTabHost().setCurrentTabByTag(portal.getString(label));
        // The spec is read from the tab host's shadow, and its content intent is what TabHost
        // would have started for that tab.
        org.robolectric.shadows.ShadowTabHost.ShadowTabSpec tab = org.robolectric.shadow.api.Shadow.extract(shadowOf(portal.getTabHost()).getCurrentTabSpec());
        Activity a = AppDriver.start(tab.getContentAsIntent());
        AppDriver.waitUntil(() -> false, 500);
        return a;
    }
}
