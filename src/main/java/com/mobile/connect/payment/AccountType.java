package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of a stored account. The Parcel form stores the ordinal, as PWCaptureMethod does; the
 * serialized form used by AccountFactory is the constant's name.
 */
public enum AccountType implements Parcelable {
    CREDIT_CARD, DIRECT_DEBIT;

    public String toSerializable() {
        return name();
    }

    public static AccountType fromSerialized(String serialized) {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null, so renaming a constant makes stored account lists unreadable.
        return valueOf(serialized);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Creator<AccountType> CREATOR = new Creator<AccountType>() {
        @Override
        public AccountType createFromParcel(Parcel in) {
            // A stored int outside 0..1 throws ArrayIndexOutOfBoundsException, and reordering the
            // constants changes what an already parceled ordinal means.
            return AccountType.values()[in.readInt()];
        }

        @Override
        public AccountType[] newArray(int size) {
            return new AccountType[size];
        }
    };
}
