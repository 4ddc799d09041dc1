/*
 * Answers the payment screen an activity started for a result at once, with no screen shown:
 * cancelled with no data, or, after one payNext() call, an approved sale confirmation built
 * through Parcels.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plain stand-in for the PayPal SDK's payment screen (PaymentActivity), a billing service that
 * can't be had: it answers the payment the app asked for as not paid (RESULT_CANCELED, the user
 * left the screen), unless a test's own call {@link #payNext()} said that the next one is paid;
 * then it answers RESULT_OK with a PaymentConfirmation of an approved sale, as the SDK hands one
 * back. Nothing else sets it paid.
 */
public final class PayPalStandIn {
    private static boolean payNext;
    /** What the last answered screen asked for, and the payment id it answered with (null: unpaid). */
    public static Intent lastRequest;
    public static String lastPaymentId;

    private PayPalStandIn() {
    }

    /** A test's own call: the next payment screen answers paid. */
    public static synchronized void payNext() {
        payNext = true;
    }

    /** Answers the payment screen that the activity opened for a result; false if it opened none. */
    public static synchronized boolean answer(Activity payer) {
        ShadowActivity.IntentForResult started = shadowOf(payer).getNextStartedActivityForResult();
        if (started == null || !PaymentActivity.class.getName().equals(started.intent.getComponent().getClassName())) return false;
        shadowOf(AppDriver.app()).getNextStartedActivity();
        lastRequest = started.intent;
        lastPaymentId = null;
        Intent result = null;
        if (payNext) {
            payNext = false;
            lastPaymentId = "PAY-" + UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase();
            Parcel proof = Parcel.obtain();
            proof.writeString("approved");
            proof.writeString(lastPaymentId);
            proof.writeString(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date()));
            proof.writeString("sale");
            proof.writeString(null);
            proof.setDataPosition(0);
            Parcel confirmation = Parcel.obtain();
            // Always the no-network environment, whatever configuration the request carried, where
            // the SDK reports the configured one.
            confirmation.writeString(PayPalConfiguration.ENVIRONMENT_NO_NETWORK);
            confirmation.writeParcelable(started.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT), 0);
            confirmation.writeParcelable((Parcelable) ProofOfPayment.CREATOR.createFromParcel(proof), 0);
            confirmation.setDataPosition(0);
            result = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION,
                    (PaymentConfirmation) PaymentConfirmation.CREATOR.createFromParcel(confirmation));
        }
        shadowOf(payer).receiveResult(started.intent, result != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        return true;
    }
}
