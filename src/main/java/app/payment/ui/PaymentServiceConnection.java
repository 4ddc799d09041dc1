/*
 * Binds the payment activity to its service, checks the launching intent's extras on connect, and
 * then either continues at once or defers to a service callback. The public activity field lets
 * PaymentCallbackAdapter reach the activity.
 */
package app.payment.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.payment.ui.f0;
import b.q.a.a.u3;

import com.paypal.android.sdk.payments.PaymentActivity;

public final class PaymentServiceConnection implements ServiceConnection {
    public final PaymentActivity activity;

    public PaymentServiceConnection(PaymentActivity a) {
        activity = a;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        PaymentActivity.class.getSimpleName();
        PaymentActivity.b(activity, ((f0) service).a(true));
        IntentExtras extras = new IntentExtras(activity.getIntent());
        // Valid only if the payment is present with e() true and clientId, environment and
        // receiverEmail each pass u3.n. Environment is never null because it defaults to "live".
        boolean extrasValid = (extras.getPayment() == null || !extras.getPayment().e() || !u3.n(extras.getClientId()) || !u3.n(extras.getEnvironment()) || !u3.n(extras.getReceiverEmail())) ? false : true;
        if (!extrasValid) {
            activity.setResult(2);
            activity.finish();
        } else if (PaymentActivity.a(activity).s().o()) {
            PaymentActivity.e(activity);
        } else {
            PaymentActivity.a(activity).o(new PaymentCallbackAdapter(this));
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
        PaymentActivity.b(activity, null);
        PaymentActivity.c();
    }
}
