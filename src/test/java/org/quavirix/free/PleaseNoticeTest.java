/*
 * One test opens the limits screen from the mine page and then goes from the notice to the
 * agreement and back. The first submit is refused and sends the user to the agreement. The
 * agreement's agree button is enabled only once its countdown ends, and the second submit stores
 * an application. Mall.returnTo brings the agreement's result back to the notice screen, and it
 * must run before the checkbox is checked. The application is looked for in the server's
 * largeApplications map, keyed by user id.
 */
package org.quavirix.free;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the request limits, and a larger-quota application once the agreement has been read for 10 s. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PleaseNoticeTest {

    @Test
    public void showsLimitsAndApplies() throws Exception {
        Activity mall = Mall.open("/mall/new/FreeActivity");
        int uid = Mall.user().id;
        Activity notice = Mall.mine(mall, "恭请上限");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(notice).stream()
                .anyMatch(t -> t.startsWith("您的恭请限度为：平均30天不超过3次，订单中经书法宝最多可以恭请10个")), 10000));
        AppDriver.screenshot(notice, "please-notice");

        Mall.settle();
        AppDriver.click(notice, "提交申请"); // not read yet: the agreement opens
        Activity agreement = AppDriver.next(5000);
        assertEquals("请仔细阅读并勾选恭请承诺书", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.waitUntil(() -> shadowOf((WebView) agreement.findViewById(R.id.limit_content_web)).getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.limit_content_web)).getLastLoadDataWithBaseURL().data.contains("承诺书"));
        assertFalse(agreement.findViewById(R.id.commitment_txt).isEnabled());
        AppDriver.advance(5500);
        // Frames that screens behind draw move the clock on by whole frames, so a tick may come late or the
        // clock stop past 6 s: mid-way the countdown shows some second below its start.
        assertTrue(AppDriver.texts(agreement).stream().anyMatch(t -> t.matches("请仔细阅读后确定同意。[1-9]s")));
        assertFalse(agreement.findViewById(R.id.commitment_txt).isEnabled());
        // The further 6 s brings the total to about 11.5 s. That is past the 10 s reading time, so
        // the button is now enabled.
        AppDriver.advance(6000);
        assertTrue(agreement.findViewById(R.id.commitment_txt).isEnabled());
        AppDriver.click(agreement, "我已阅读并同意");
        Mall.returnTo(notice, agreement);
        assertTrue(notice.findViewById(R.id.limit_agree_checked_im).isSelected());

        Mall.settle();
        AppDriver.click(notice, "提交申请");
        java.util.Map<Integer, stubs.MallRoutes.Audit> applications = AppDriver.server().mall.largeApplications;
        assertTrue(AppDriver.waitUntil(() -> applications.containsKey(uid), 5000));
        // A new application is expected with auditStatus 0, unlike the 1 that counts as passed in
        // OrderQuotaTest, and after the submit the notice screen closes itself.
        assertEquals(0, (int) applications.get(uid).auditStatus);
        assertTrue(AppDriver.waitUntil(notice::isFinishing, 5000));
    }
}
