/*
 * Logged in, opens the help centre from Mine and checks that WebViewActivity loaded a page on the
 * server origin. It then calls the page bridge directly. The user JSON must carry the cached id,
 * the token must map to that user on the server, and isLogin must be true. Opening a freshly
 * written image must show an image viewer popup, and startActivity by name must open
 * LoginActivity.
 */
package com.lorrefen.common.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorrefen.common.R;
import com.lorrefen.common.cache.DLCacheUtil;
import com.lorrefen.common.ui.WebViewActivity;
import com.lorrefen.common.util.AndroidFunction;
import com.lxj.xpopup.core.ImageViewerPopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine -> 帮助与反馈 -> 帮助中心 opens WebViewActivity on the server; its JS bridge androidFunction answers the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewTest {

    @Test
    public void helpPageOpensAndTheBridgeAnswersForTheLoggedInUser() throws Exception {
        Activity main = AppDriver.startLoggedIn();
        AppDriver.tab(main, com.lorrefen.quavirix.R.id.item_my);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.click(main, "帮助与反馈"), 5000));
        AppDriver.click(AppDriver.next(5000), "帮助中心");
        Activity page = AppDriver.next(5000);
        assertTrue(page instanceof WebViewActivity);
        // The WebView sits two levels inside the container, as the first child of its first child.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.web_container_layout)).getChildAt(0)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        // server.origin is a system property giving the server's base URL for the run.
        assertTrue(shadow.getLastLoadedUrl().startsWith(System.getProperty("server.origin") + "/index.php?"));

        AndroidFunction bridge = (AndroidFunction) shadow.getJavascriptInterface("androidFunction");
        String id = String.valueOf(DLCacheUtil.INSTANCE.getCacheBaseUser().getUserId());
        assertTrue(bridge.getUser().contains("\"userId\":" + id));
        assertEquals(id, String.valueOf(AppDriver.server().tokens.get(bridge.getUserToken()).id));
        assertTrue(bridge.isLogin());

        // Writes a blank 300 by 300 PNG under target so openImage has a real file to load.
        File png = new File("target/web-image.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bridge.openImage("file://" + png.getAbsolutePath());
        // The popup is found as the first child of the first child of the dialog's content view.
        assertTrue(AppDriver.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            ViewGroup content = d == null ? null : d.findViewById(android.R.id.content);
            return d.isShowing() && ((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ImageViewerPopupView;
        }, 10000));

        bridge.startActivity("LoginActivity");
        assertTrue(AppDriver.next(5000) instanceof LoginActivity);
    }
}
