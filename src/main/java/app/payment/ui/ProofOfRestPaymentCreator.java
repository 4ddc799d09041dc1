/*
 * Parcelable creator that rebuilds a ProofOfRestPayment from a Parcel through its Parcel
 * constructor and creates typed arrays for unmarshalling.
 */
package app.payment.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.ProofOfRestPayment;

public final class ProofOfRestPaymentCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel in) {
        return new ProofOfRestPayment(in, (byte) 0);
    }

    public final Object[] newArray(int size) {
        return new ProofOfRestPayment[size];
    }
}
