/*
 * Holds a device position as three strings ready for transfer. The numeric constructor and setters
 * format latitude and longitude with US decimal points and clamp accuracy at zero, while the
 * no-argument constructor leaves all three fields empty. Equality and hashing compare these string
 * forms, and parcelling writes and reads them in one fixed order.
 */
package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;
import java.util.Objects;

/**
 * Default implementation of <code>PWPaymentLocation</code>
 *
 * see com.mobile.connect.payment.PWPaymentLocation
 */
public class PaymentLocation implements PWPaymentLocation {
    private String _latitude;
    private String _longitude;
    private String _accuracy;

    /**
     * Constructor
     *
     * @param lat latitude
     * @param lon longitude
     * @param acc accuracy
     */
    public PaymentLocation(final double lat, final double lon, final int acc) {
        setLatitude(lat);
        setLongitude(lon);
        setAccuracy(acc);
    }

    /**
     * Empty strings rather than null let equals work on a default location, since it calls equals
     * on each field of this object.
     */
    public PaymentLocation() {
        _latitude  = "";
        _longitude = "";
        _accuracy  = "";
    }

    public String getLatitude() {
        return _latitude;
    }

    public String getLongitude() {
        return _longitude;
    }

    public String getAccuracy() {
        return _accuracy;
    }

    public void setLatitude(final double lat) {
        // Locale.US forces a dot as the decimal separator whatever the device locale is, and %f
        // gives six decimals, so 52.5 becomes "52.500000".
        _latitude = String.format(Locale.US,"%f", lat);
    }

    public void setLongitude(final double lon) {
        _longitude = String.format(Locale.US,"%f", lon);
    }

    public void setAccuracy(final int acc) {
        // Negative accuracy is stored as zero: -5 becomes "0", while 30 stays "30".
        int accuracy = Math.max(acc, 0);
        _accuracy = accuracy + "";
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaymentLocation)) {
            return false;
        }
        PaymentLocation other = (PaymentLocation) obj;

        // Compares formatted text, so two locations match when their six-decimal strings agree;
        // for example, 52.5 and 52.5000001 both give "52.500000".
        if (!_latitude.equals(other._latitude)) {
            return false;
        }

        if (!_longitude.equals(other._longitude)) {
            return false;
        }

        if (!_accuracy.equals(other._accuracy)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(_latitude, _longitude, _accuracy);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(_latitude);
        dest.writeString(_longitude);
        dest.writeString(_accuracy);
    }

    /**
     * Default Parcelable constructor.
     * Do not use it.
     */
    public static final Creator<PaymentLocation> CREATOR = new Creator<PaymentLocation>() {
        public PaymentLocation createFromParcel(final Parcel in) {
            return new PaymentLocation(in);
        }

        public PaymentLocation[] newArray(final int size) {
            return new PaymentLocation[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them; changing only one side mixes up
     * latitude, longitude and accuracy.
     */
    private PaymentLocation(final Parcel in) {
        _latitude  = in.readString();
        _longitude = in.readString();
        _accuracy  = in.readString();
    }

}
