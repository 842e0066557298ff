/*
 * Holds one stored payment account (holder, digits, expiry, account type, card type, token) and
 * lets it travel in an Android Parcel. Setters return the same instance so calls can be chained,
 * as AccountFactory does. toString gives a short label built from the type, the holder and the
 * digits.
 */
package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.connect.payment.credit.PWCreditCardType;

public class Account implements PWAccount {
    private String holder;
    private String digits;
    private String validUntil;
    private AccountType accountType;
    private PWCreditCardType creditCardType;
    private String token;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the parcel format: the Parcel constructor must read the same six values
     * in the same order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.holder);
        dest.writeString(this.digits);
        dest.writeString(this.validUntil);
        dest.writeParcelable(this.accountType, flags);
        dest.writeParcelable(this.creditCardType, flags);
        dest.writeString(this.token);
    }

    public Account(){}
    /**
     * Reached only through CREATOR; it mirrors writeToParcel step for step, and each nested
     * Parcelable is read with its own class's loader.
     */
    private Account(Parcel in) {
        this.holder = in.readString();
        this.digits = in.readString();
        this.validUntil = in.readString();
        this.accountType = in.readParcelable(AccountType.class.getClassLoader());
        this.creditCardType = in.readParcelable(PWCreditCardType.class.getClassLoader());
        this.token = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild an Account, or an array of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public String getHolder() { return this.holder; }
    public Account setHolder(String holder) {
        this.holder = holder;
        return this;
    }

    public String getValidUntil() {
        return this.validUntil;
    }
    public Account setValidUntil(String validUntil) {
        this.validUntil = validUntil;
        return this;
    }

    public Account setDigits(String digits) {
        this.digits = digits;
        return this;
    }
    public String getDigits() {
        return this.digits;
    }

    public AccountType getAccountType() {
        return this.accountType;
    }
    public Account setAccountType(AccountType accountType) {
        this.accountType = accountType;
        return this;
    }

    public PWCreditCardType getCreditCardType() {
        return this.creditCardType;
    }
    public Account setCreditCardType(PWCreditCardType creditCardType) {
        this.creditCardType = creditCardType;
        return this;
    }

    public Account setToken(String token) {
        this.token = token;
        return this;
    }
    public String getToken() { return this.token; }

    /**
     * A credit card account prints its card type and any other account type prints DIRECT_DEBIT;
     * for example, a credit card account with holder H and digits D gives the card type followed
     * by ", H, D".
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        if (this.getAccountType() == AccountType.CREDIT_CARD) {
            b.append(this.getCreditCardType().toString());
        } else {
            b.append(AccountType.DIRECT_DEBIT.toString());
        }
        b.append(", ");
        b.append(this.getHolder());
        b.append(", ");
        b.append(this.getDigits());
        return b.toString();
    }
}
