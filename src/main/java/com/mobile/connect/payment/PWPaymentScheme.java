package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This enum describes the different available payment schemes.
 */
public enum PWPaymentScheme implements Parcelable {
    /**
     * Generic scheme
     */
    GENERIC,
    /**
     * Credit card without a payment instrument
     */
    BLANK_CREDIT_CARD,
    /**
     * Direct debit national without an account
     */
    BLANK_DIRECT_DEBIT_NATIONAL,
    /**
     * Direct debit international without an account
     */
    BLANK_DIRECT_DEBIT_INTERNATIONAL,
    /**
     * Credit card activated and used
     */
    CREDIT_CARD,
    /**
     * Debit card activated and used
     */
    DEBIT_CARD,
    /**
     * Debit card without a payment instrument
     */
    BLANK_DEBIT_CARD,
    /**
     * Direct debit national activated and used
     */
    DIRECT_DEBIT_NATIONAL,
    /**
     * Direct debit international activated and used
     */
    DIRECT_DEBIT_INTERNATIONAL,
    /**
     * Token scheme
     */
    TOKEN;

    /**
     * Default Parcelable constructor.
     * Do not use it.
     */
    public static final Creator<PWPaymentScheme> CREATOR = new Creator<PWPaymentScheme>() {
        // Reads back the ordinal written by writeToParcel, so the order of the constants is part
        // of the parcel format. Inserting, removing or reordering a constant makes a parcel
        // written by one build decode to a different scheme in another. An ordinal outside the
        // range throws ArrayIndexOutOfBoundsException.
        public PWPaymentScheme createFromParcel(Parcel in) {
            return PWPaymentScheme.values()[in.readInt()];
        }

        public PWPaymentScheme[] newArray(int size) {
            return new PWPaymentScheme[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel dest, final int flags) {
        // Only the ordinal is written, not the name. This is why the declaration order above must
        // stay fixed.
        dest.writeInt(ordinal());
    }
}
