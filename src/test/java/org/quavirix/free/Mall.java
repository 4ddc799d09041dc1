package org.quavirix.free;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorrefen.common.cache.DLCacheUtil;

import stubs.AppDriver;
import stubs.StandInServer;

/** Test helper: the mall opened as the home entry opens it, and waits that let the clock run. */
final class Mall {
    private Mall() {
    }

    /** Logs in (AppDriver.startLoggedIn) and opens the mall route as the home screen's mall entry does. */
    static Activity open(String route) throws Exception {
        AppDriver.startLoggedIn();
        ARouter.getInstance().build(route).withInt("key goods list type", 1).navigation();
        return AppDriver.next(10000);
    }

    /** From the mall's home: the search bar, the keyword typed, "搜索"; the result screen. */
    static Activity search(Activity mall, String keyword) throws Exception {
        find(mall, R.id.rl_search).performClick();
        Activity search = AppDriver.next(5000);
        ((android.widget.TextView) search.findViewById(R.id.et_search)).setText(keyword);
        AppDriver.click(search, "搜索");
        return AppDriver.next(5000);
    }

    /** Taps the view of this id in an open popup (popups repeat labels of the screen under them). */
    static void tapInPopup(int id) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no popup shows view " + id);
    }

    /** The logged-in user on the server. */
    static StandInServer.User user() throws Exception {
        return AppDriver.server().users.get(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
    }

    /** Turns the looper and lets the clock run (lists show a reply's rows 310 ms later) until the text is on screen. */
    static boolean shows(Activity a, String text) {
        return AppDriver.waitUntil(() -> {
            AppDriver.advance(100);
            return AppDriver.texts(a).contains(text);
        }, 10000);
    }

    /** Lets the clock run for a while (replies arrive, delayed posts run); also keeps taps the 350 ms apart the screens want. */
    static void settle() {
        AppDriver.waitUntil(() -> {
            AppDriver.advance(100);
            return false;
        }, 1500);
    }

    /** The first on-screen view of this id in the activity's window (view pagers hold several). */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(Activity a, int id) {
        return (T) find(a.getWindow().getDecorView(), id);
    }

    private static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return null; // off screen
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
