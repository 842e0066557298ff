/*
 * Payment location whose coordinates and accuracy are set as numbers and read back as strings.
 */
package com.mobile.connect.payment;

import android.os.Parcelable;

/**
 * The PaymentLocation interface.
 */
public interface PWPaymentLocation extends Parcelable {

    String getLatitude();
    String getLongitude();
    String getAccuracy();

    void setLatitude(double latitude);
    void setLongitude(double longitude);
    void setAccuracy(int accuracy);
}
