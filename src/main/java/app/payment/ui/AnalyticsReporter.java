/*
 * Builds a tracking map for one action of the payment UI and hands it to the service for sending.
 * sendTracking composes keys with buildTrackingKey and adds device and error fields. It adds
 * further fields when the store's v().b() is false, then wraps the map in an x object and passes
 * it to service.a().d.
 */
package app.payment.ui;

import b.q.a.a.j0;
import app.payment.ui.u;
import b.q.a.a.r0;
import b.q.a.a.s1;
import b.q.a.a.u3;
import b.q.a.a.x;

import com.paypal.android.sdk.aY;
import com.paypal.android.sdk.aZ;
import com.paypal.android.sdk.payments.PayPalService;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsReporter {
    private PayPalService service;

    public AnalyticsReporter(PayPalService ps) {
        service = ps;
    }

    private static String buildTrackingKey(aY action, boolean hasError) {
        String s = r0.b + ":" + r0.d + ":" + action.a();
        if (hasError) {
            s = s + "|error";
        }
        return s;
    }

    public final void sendTracking(aY action, boolean success, String errorCode) {
        new u();
        String deviceId = j0.e().d().toString();
        Map hm = new HashMap();
        String key = buildTrackingKey(action, !u3.l(errorCode));
        hm.put("gn", key);
        hm.put("v31", key);
        // When there is an error the suffix appears twice, because buildTrackingKey already ends
        // in "|error". The result is B:D:A|error:X|error, where X is action.a(service.x(),
        // success).
        String key2 = buildTrackingKey(action, !u3.l(errorCode)) + ":" + action.a(this.service.x(), success);
        if (!u3.l(errorCode)) {
            key2 = key2 + "|error";
        }
        hm.put("c25", key2);
        hm.put("v25", "D=c25");
        hm.put("c37", r0.a + "::");
        hm.put("c50", deviceId);
        hm.put("c35", "out");
        if (errorCode != null) {
            hm.put("c29", errorCode);
        }
        if (!this.service.s().v().b()) {
            this.service.s().c(new aZ());
            hm.put("v49", "1.1.0");
            hm.put("v51", s1.a().d().h());
            hm.put("v52", r0.a + " " + r0.e);
            hm.put("v53", r0.f);
        }
        x xVar = new x(this.service.s().v().a(), hm, r0.c, r0.b);
        this.service.a().d(xVar);
    }
}
