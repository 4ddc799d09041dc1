/*
 * Relays i0 callbacks to the activity held by a PaymentServiceConnection: a() calls
 * PaymentActivity.e, and a(String) passes the token to PaymentActivity.d.
 */
package app.payment.ui;

import app.payment.ui.i0;

import com.paypal.android.sdk.payments.PaymentActivity;

public final class PaymentCallbackAdapter implements i0 {
    private PaymentServiceConnection connection;

    public PaymentCallbackAdapter(PaymentServiceConnection c) {
        connection = c;
    }

    public final void a() {
        PaymentActivity.e(connection.activity);
    }

    public final void a(String deviceToken) {
        PaymentActivity.d(connection.activity, deviceToken);
    }
}
