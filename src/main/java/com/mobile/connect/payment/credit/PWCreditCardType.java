/*
 * Defines the supported card brands, each with a lowercase identifier that card params store as a
 * string. The enum is Parcelable and is written to a Parcel as its ordinal. CREATOR reads the
 * ordinal back as an index into values().
 */
package com.mobile.connect.payment.credit;

import android.os.Parcel;
import android.os.Parcelable;

public enum PWCreditCardType implements Parcelable {
    VISA("visa"), MASTERCARD("mastercard"),
    DINERS("diners"), JCB("jcb"), AMEX("amex");

    private String _identifier;

    private PWCreditCardType(String identifier) {
        _identifier = identifier;
    }

    public String getIdentifier() {
        return _identifier;
    }

    /**
     * Does a linear scan over all constants and returns null if none matches, including when
     * identifier is null.
     */
    public static PWCreditCardType getByIdentifier(String identifier) {
        for (PWCreditCardType c : values()) {
            if (c.getIdentifier().equals(identifier)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so reordering the constants changes which type a parcel
        // written earlier decodes to.
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<PWCreditCardType> CREATOR
            = new Parcelable.Creator<PWCreditCardType>() {
        public PWCreditCardType createFromParcel(Parcel in) {
            return PWCreditCardType.values()[in.readInt()];
        }

        public PWCreditCardType[] newArray(int size) {
            return new PWCreditCardType[size];
        }
    };
}
