/*
 * Hands results to a callback that may register before or after they arrive, buffering one
 * listener and one string value until then. At registration a buffered listener wins over a
 * buffered value, and only the latest value is kept.
 */
package app.payment.ui;

import app.payment.ui.h0;

import com.paypal.android.sdk.payments.S;

public class PendingResultHolder {
    private static final String TAG = "q";
    private h0 callback;
    private String pendingValue;
    private S pendingListener;

    private void deliverPending(h0 cb) {
        // After delivery the stored callback is dropped, so later values are buffered until a new
        // callback registers.
        cb.a(pendingListener);
        pendingListener = null;
        clearCallback();
    }

    public final void flushPendingCallback() {
        if (callback != null) {
            // Delivers whatever pendingListener holds, null included.
            deliverPending(callback);
        }
    }

    public final void setPendingListener(S listener) {
        pendingListener = listener;
    }

    public final void registerCallback(h0 cb) {
        if (pendingListener != null) {
            deliverPending(cb);
        } else if (pendingValue != null) {
            cb.b(pendingValue);
            pendingValue = null;
            clearCallback();
        } else {
            callback = cb;
        }
    }

    public final void deliverValue(String value) {
        if (callback != null) {
            callback.b(value);
        } else {
            pendingValue = value;
        }
    }

    public final void clearCallback() {
        callback = null;
    }
}
