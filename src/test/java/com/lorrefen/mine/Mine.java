/*
 * Holds the shared steps of the Mine tab tests. open logs in, selects the tab, taps an entry and
 * returns the screen it opens. pick consumes the gallery intent that a tap queued and passes local
 * JPEGs, made by photo, straight to the gallery's result listener. back hands a finished child
 * screen's result to its parent, and toast reads the latest toast text. Calls depend on queued
 * state: pick must follow the tap that started the gallery, and back must follow the step that
 * closes the child.
 */
package com.lorrefen.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrefen.common.cache.DLCacheUtil;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubs.AppDriver;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's test steps: open an entry of the tab, pick photos in the gallery as a user does. */
public final class Mine {
    /**
     * The class has only static steps and no instances.
     */
    private Mine() {
    }

    /** Logs in, opens the Mine tab and taps one of its entries; the screen it opens. */
    static Activity open(String entry) throws Exception {
        // Every entry needs a logged-in user, so the login comes before the tab is selected.
        Activity main = AppDriver.startLoggedIn();
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        AppDriver.click(main, entry);
        // The returned screen is whatever starts within 10 seconds of the tap.
        return AppDriver.next(10000);
    }

    /** Taps the view showing this text once it is on screen (a popup's list is laid out a turn later). */
    static void tap(Activity activity, String text) {
        // click is retried until it finds the text, so an entry laid out late is still tapped; the
        // text is the assertion message on failure.
        assertTrue(text, AppDriver.waitUntil(() -> AppDriver.click(activity, text), 5000));
    }

    /** The logged-in user as the server holds it. */
    static StandInServer.User user() throws Exception {
        // The server's users are keyed by the id of the cached logged-in user.
        return AppDriver.server().users.get(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
    }

    /**
     * Takes the PictureSelector gallery that a tap opened and returns these photos from it to the
     * listener the screen gave, as the gallery's confirm does.
     */
    public static void pick(String... names) throws Exception {
        // Reading the next started intent also removes it, so pick must come right after the tap
        // that opened the gallery.
        Intent gallery = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Each name becomes a real JPEG in the app's files, and LocalMedia is built from that
        // path, so later uploads read an actual file.
        for (String name : names) picked.add(LocalMedia.generateLocalMedia(AppDriver.app(), photo(name).getPath()));
        // Calls the listener the screen registered with the selector config, the same path the
        // gallery's confirm takes, without starting the gallery screen.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        AppDriver.advance(700); // the gallery refuses a second open within 600 ms (clock of the looper)
        Thread.sleep(400); // the screens drop taps within 350 ms (wall clock)
    }

    /** Waits until a screen that the parent opened closes, and hands its result back to the parent. */
    static void back(Activity parent, Activity child) {
        // The child must finish first; its result code and data are only final then.
        assertTrue(AppDriver.waitUntil(child::isFinishing, 10000));
        // Hands the result to the parent as onActivityResult would, since Robolectric does not
        // deliver it by itself.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The text of the latest toast, also of one that shows its own view (blankj's ToastUtils). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A plain toast has no custom view, so the shadow's recorded text is used instead.
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView text = toast.getView().findViewById(android.R.id.message);
        // A custom view without a message TextView yields null, which no expected text equals.
        return text == null ? null : text.getText().toString();
    }

    /** A small JPEG in the app's files, as a camera or the gallery leaves one. */
    static File photo(String name) throws Exception {
        // The file is named after the argument, so the same name rewrites the same file.
        File file = new File(AppDriver.app().getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap at JPEG quality 90 gives a small, valid image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
