/*
 * Read-only view over the Intent that starts the payment flow, turning its string, boolean and
 * parcelable extras into typed values. Each getter reads the intent again on every call, so
 * nothing is cached. Some getters add defaults or combine two extras instead of returning the raw
 * value.
 */
package app.payment.ui;

import android.content.Intent;

import b.q.a.a.h3;
import b.q.a.a.j0;
import b.q.a.a.u3;

import com.paypal.android.sdk.j_2;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.r;

public final class IntentExtras {
    private Intent intent;

    public IntentExtras(Intent i) {
        intent = i;
    }

    public final PayPalPayment getPayment() {
        return (PayPalPayment) intent.getParcelableExtra("com.paypal.android.sdk.payment");
    }

    public final String getClientId() {
        return intent.getStringExtra("com.paypal.android.sdk.clientId");
    }

    public final String getReceiverEmail() {
        return intent.getStringExtra("com.paypal.android.sdk.receiverEmail");
    }

    public final boolean isSandboxForceDefault() {
        // True only when the extra is set and h3.f rejects the resolved environment; a missing
        // extra counts as false.
        return intent.getBooleanExtra("com.paypal.android.sdk.sandboxForceDefault", false) && !h3.f(getEnvironment());
    }

    public final String getDefaultUserEmail() {
        return intent.getStringExtra("com.paypal.android.sdk.defaultUserEmail");
    }

    public final r getDefaultUserPhone() {
        String defaultUserPhoneCountryCode = intent.getStringExtra("com.paypal.android.sdk.defaultUserPhoneCountryCode");
        String defaultUserPhoneNumber = intent.getStringExtra("com.paypal.android.sdk.defaultUserPhoneNumber");
        // Both parts must pass u3.n or null is returned, so a number without a country code also
        // gives null.
        if (u3.n(defaultUserPhoneCountryCode) && u3.n(defaultUserPhoneNumber)) {
            return new r(j0.e(), new j_2(defaultUserPhoneCountryCode), defaultUserPhoneNumber);
        }
        return null;
    }

    public final String getSandboxUserPassword() {
        return intent.getStringExtra("com.paypal.android.sdk.sandboxUserPassword");
    }

    public final String getSandboxUserPin() {
        return intent.getStringExtra("com.paypal.android.sdk.sandboxUserPin");
    }

    public final boolean shouldShowCreditCard() {
        // The flag is inverted: with no skipCreditCard extra, the default false makes this return
        // true.
        return !intent.getBooleanExtra("com.paypal.android.sdk.skipCreditCard", false);
    }

    public final String getEnvironment() {
        String env = intent.getStringExtra("com.paypal.android.sdk.environment");
        // When u3.l(env) is true, the environment defaults to "live", so callers never see a null
        // here.
        return u3.l(env) ? "live" : env;
    }
}
