/*
 * Binds the payment method screen to its service. On connect, the binder is cast to f0 and the
 * result of a(true) is stored on the activity, then the activity's static j and h run. On
 * disconnect, the stored reference is set back to null.
 */
package app.payment.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.payment.ui.f0;

import com.paypal.android.sdk.aY;
import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class MethodServiceConnection implements ServiceConnection {
    private PaymentMethodActivity activity;

    public MethodServiceConnection(PaymentMethodActivity a) {
        activity = a;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        PaymentMethodActivity.class.getSimpleName();
        PaymentMethodActivity.a(activity, ((f0) service).a(true));
        // The i/e flag pair lets the PaymentMethodWindow call on f() run only on the first
        // connection, not on every later rebind.
        if (!PaymentMethodActivity.i(activity)) {
            PaymentMethodActivity.e(activity, true);
            PaymentMethodActivity.f(activity).f(aY.PaymentMethodWindow);
        }
        PaymentMethodActivity.j(activity);
        PaymentMethodActivity.h(activity);
    }

    public final void onServiceDisconnected(ComponentName name) {
        PaymentMethodActivity.a(activity, null);
    }
}
