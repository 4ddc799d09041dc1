/*
 * Applies responses from the payment service's requests. Each overridden method takes one response
 * object and copies its fields into the store from service.s(). It then notifies through
 * w(service), a listener from t(service) or b(service), or a follow-up request on service.a(). The
 * constructor calls a() after super(hc), once service is set.
 */
package app.payment.ui;

import b.q.a.a.f_2;
import b.q.a.a.h3;
import b.q.a.a.i_2;
import b.q.a.a.j0;
import b.q.a.a.j_2;
import b.q.a.a.k;
import b.q.a.a.k0;
import b.q.a.a.m0;
import b.q.a.a.n;
import b.q.a.a.n0;
import b.q.a.a.p;
import b.q.a.a.s1;
import b.q.a.a.v3;

import com.paypal.android.sdk.R;
import com.paypal.android.sdk.aJ;
import com.paypal.android.sdk.aR;
import com.paypal.android.sdk.aV;
import com.paypal.android.sdk.aY;
import com.paypal.android.sdk.m;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.ProofOfAdaptivePayment;
import com.paypal.android.sdk.payments.ProofOfRestPayment;

public final class ServiceEventHandler extends v3 {
    private PayPalService service;

    public ServiceEventHandler(PayPalService s, f_2 hc) {
        super(hc);
        service = s;
        a();
    }

    @Override
    public final void b(i_2 ppdr) {
        PayPalService.I();
        if (service.s().y() == null) {
            service.z();
        }
        PayPalService.w(service).b(new ProofOfAdaptivePayment(service.s().f(), ppdr.z(), ppdr.y(), ppdr.A()));
        PayPalService.w(service).a();
    }

    @Override
    public final void c(j_2 loginDr) {
        PayPalService.I();
        service.s().m(loginDr.D());
        service.s().n(loginDr.E());
        String loginToken = loginDr.C();
        service.s().i(loginToken);
        m0.b(loginToken, service.s().y(), service.s().x());
        // k.a() picks the credential kind. True stores k.b() and reports LoginPassword; false
        // stores k.d().c(j0.e()) and reports LoginPIN. l_3 goes along with either report.
        if (loginDr.k.a()) {
            service.s().w(loginDr.k.b());
            service.g(aY.LoginPassword, loginDr.l_3);
        } else {
            service.s().w(loginDr.k.d().c(j0.e()));
            service.g(aY.LoginPIN, loginDr.l_3);
        }
        if (service.s().y() != null) {
            PayPalService.k(service, loginDr.k);
        }
        // With a listener from t(service), the flag goes false and the listener's a() runs,
        // followed by C(). Without a listener, only the flag is set, to true.
        if (PayPalService.t(service) != null) {
            PayPalService.y(service, false);
            PayPalService.t(service).a();
            service.C();
        } else {
            PayPalService.y(service, true);
        }
    }

    @Override
    public final void d(k deviceCheckDr) {
        PayPalService.I();
        String msg = deviceCheckDr.u() + " Device is secure";
        service.s().g(deviceCheckDr.v);
        service.s().d(deviceCheckDr.w);
        service.s().k(deviceCheckDr.C());
        service.s().m(deviceCheckDr.D());
        service.s().n(deviceCheckDr.E());
        service.f(aY.DeviceCheck);

        // The b(service) listener is cleared right after a(), so this response fires it once. The
        // v flag is reset to false in either case.
        if (PayPalService.b(service) != null) {
            PayPalService.I();
            PayPalService.b(service).a();
            PayPalService.c(service, null);
        }
        PayPalService.v(service, false);
    }

    @Override
    public final void e(n restResponse) {
        PayPalService.I();
        ProofOfRestPayment proof = new ProofOfRestPayment(restResponse.z(), restResponse.A());
        PayPalService.w(service).b(proof);
        // The follow-up through service.a().l runs only when both B() and the store's y() are
        // non-null, and in that case w(service).a() is skipped here.
        if (restResponse.B() != null && service.s().y() != null) {
            service.a().l(service.s().a().a(), service.s().y(), restResponse.C(), restResponse.B(), restResponse.D(), restResponse.E(), restResponse.F());
        } else {
            PayPalService.w(service).a();
        }
    }

    @Override
    public final void f(p paymentDr) {
        PayPalService.I();
        // A() is kept unless h3.e(x()) is true and A() is not already the placeholder; in that
        // case the placeholder is stored instead.
        if (!h3.e(service.s().x()) || paymentDr.A().equals("YOUR_SANDBOX_APP_ID")) {
            service.s().e(paymentDr.A());
        } else {
            // outdated sandbox app id: fall back to the default one
            PayPalService.I();
            String msg = "WARNING: early pre-release PayPal sandbox appId (" + paymentDr.A() + ") found. You should consider setting up new sandbox credentials, as this sandbox account may stop working someday.";
            service.s().e("YOUR_SANDBOX_APP_ID");
        }

        k0 store = service.s();
        // z() is treated as seconds and scaled to milliseconds because it is added to
        // currentTimeMillis. For example, "3600" gives 3,600,000, an hour from now. A null gives
        // 0, which expires now, and non-numeric text throws NumberFormatException.
        long expSec = paymentDr.z() == null ? 0 : Long.parseLong(paymentDr.z()) * 1000;
        long expiration = System.currentTimeMillis() + expSec;
        store.b(new aJ(paymentDr.B(), expiration));
        // With the store updated, the next request goes out through service.a().j.
        service.a().j(service.s().f(), service.s().p(), service.s().r(), service.s().t());
    }

    @Override
    public final void g(R ccdr) {
        PayPalService.I();
        // Combines six response values with the store's y(), and writes the result through an n0
        // built from s1.a().d() and the store's x().
        aV r = new aV(ccdr.z(), service.s().y(), ccdr.B(), ccdr.A(), ccdr.C(), ccdr.D(), ccdr.E());
        n0 ctd = new n0(s1.a().d(), service.s().x());
        ctd.c(r);
        PayPalService.w(service).a();
    }

    @Override
    public final void i(i_2 decpdr) {
        PayPalService.I();
        PayPalService.u(service, decpdr);
    }

    @Override
    public final void j(j_2 dr) {
        String logMessage = dr.w().a();
        PayPalService.I();
        // As in c, k.a() picks LoginPassword or LoginPIN, but here the report goes through h along
        // with the message from w().a().
        service.z();
        m cred = dr.k;
        boolean persistLogin = dr.l_3;
        if (cred.a()) {
            service.h(aY.LoginPassword, persistLogin, logMessage);
        } else {
            service.h(aY.LoginPIN, persistLogin, logMessage);
        }

        n0 ctd = new n0(s1.a().d(), service.s().x());
        ctd.b(new aR());

        // Same listener split as in c, but the listener gets b(logMessage). Without a listener,
        // the message is handed to d(service, logMessage).
        if (PayPalService.t(service) != null) {
            PayPalService.y(service, false);
            PayPalService.t(service).b(logMessage);
        } else {
            PayPalService.y(service, true);
            PayPalService.d(service, logMessage);
        }
    }

    @Override
    public final void k(k deviceCheckDr) {
        // k and m pass their response straight to the service's static j overload for that type,
        // without calling I().
        PayPalService.j(service, deviceCheckDr);
    }

    @Override
    public final void l(n restResponse) {
        PayPalService.I();
        PayPalService.u(service, restResponse);
    }

    @Override
    public final void m(p dr) {
        PayPalService.j(service, dr);
    }

    @Override
    public final void n(R ccdr) {
        String logMessage = ccdr.w().a();
        PayPalService.I();
        String statusMsg = "TokenizeCreditCardRequest Error:" + logMessage;
        PayPalService.I();
        // Whatever the message, the only call with an effect on the service is w(service).a(), the
        // same call that ends g.
        PayPalService.w(service).a();
    }
}
