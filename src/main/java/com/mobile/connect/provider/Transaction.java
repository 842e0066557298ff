/*
 * Holds one payment transaction's params, identifiers, state and session, and can be passed
 * between Android components as a Parcelable. Validated instances come from createTransaction,
 * which starts the state at INITIALIZED_NOT_PROCESSED; identifiers, date, session and state are
 * filled in later through setters. writeToParcel and the private Parcel constructor must handle
 * the fields in the same order.
 */
package com.mobile.connect.provider;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;

public class Transaction implements PWTransaction {

    private PWPaymentParams _paymentParams;
    private String _providerName;
    private String _mobileIdentifier;
    private String _processorUniqueIdentifier;
    private String _processorReferenceToIdentifier;
    private String _processorShortIdentifier;
    private PWTransactionState _transactionState;
    private String _processorDate;
    private String _sessionIdentifier;

    /**
     * Package-private, so only classes in this package, such as Provider, build validated
     * transactions. Rejects null params, a negative amount or a null currency with a PWException;
     * an amount of zero is accepted.
     */
    static Transaction createTransaction(PWPaymentParams paymentParams, String providerName,
                                         String mobileIdentifierReference) throws PWException {

        PWException.checkNotNull(paymentParams, PWError._getPaymentParamAccountHolderError());
        PWException.checkArgument(paymentParams.getAmount() >= 0, PWError._getPaymentParamAmountLowerZeroError());
        PWException.checkNotNull(paymentParams.getCurrency(), PWError._getPaymentParamError("currency"));

        return new Transaction(paymentParams, providerName, mobileIdentifierReference);
    }

    /**
     * Builds an instance with every field null, params and state included, without any validation.
     */
    public static Transaction dummyTransaction() {

        return new Transaction();
    }

    /**
     * Default constructor.
     */
    protected Transaction() {
    }

    protected Transaction(PWPaymentParams paymentParams, String providerName, String mobileReferenceIdentifier) {

        _paymentParams = paymentParams;
        _providerName = providerName;
        _mobileIdentifier = mobileReferenceIdentifier;

        // Each transaction made through this constructor starts unprocessed; the state changes
        // only through setTransactionState.
        _transactionState = PWTransactionState.INITIALIZED_NOT_PROCESSED;
    }

    public String getProviderName() {
        return _providerName;
    }

    @Override
    public String getSessionIdentifier() {
        return _sessionIdentifier;
    }

    public void setSessionIdentifier(String identifier) {
        _sessionIdentifier = identifier;
    }

    @Override
    public PWPaymentParams getPaymentParams() {
        return _paymentParams;
    }

    @Override
    public PWTransactionState getState() {

        return _transactionState;
    }

    @Override
    public String getMobileIdentifier() {
        return _mobileIdentifier;
    }

    @Override
    public void setMobileIdentifier(String mobileIdentifier) {
        _mobileIdentifier = mobileIdentifier;
    }

    @Override
    public String getProcessorUniqueIdentifier() {
        return _processorUniqueIdentifier;
    }

    @Override
    public void setProcessorUniqueIdentifier(String processorUniqueIdentifier) {
        _processorUniqueIdentifier = processorUniqueIdentifier;
    }

    @Override
    public String getProcessorReferenceToIdentifier() {
        return _processorReferenceToIdentifier;
    }

    @Override
    public void setProcessorReferenceToIdentifier(String processorIdentifier) {
        _processorReferenceToIdentifier = processorIdentifier;
    }

    @Override
    public String getProcessorShortIdentifier() {
        return _processorShortIdentifier;
    }

    @Override
    public void setProcessorShortIdentifier(String processorIdentifier) {
        _processorShortIdentifier = processorIdentifier;
    }

    @Override
    public String getProcessorDate() {
        return _processorDate;
    }

    @Override
    public void setProcessorDate(String date) {
        _processorDate = date;
    }

    @Override
    public void setTransactionState(PWTransactionState transactionState) {
        _transactionState = transactionState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Params go first, then the strings and the state in a fixed order that the Parcel
        // constructor repeats; a new field must be added at the same position in both.
        dest.writeParcelable(_paymentParams, 0);

        dest.writeString(_providerName);
        dest.writeString(_mobileIdentifier);
        dest.writeString(_processorUniqueIdentifier);
        dest.writeString(_processorReferenceToIdentifier);
        dest.writeString(_processorShortIdentifier);
        // The state is stored as its ordinal, so reordering or inserting constants in
        // PWTransactionState changes how parcels written earlier read back; for example ordinal 2
        // reads as COMPLETED_OK.
        dest.writeInt(_transactionState.ordinal());
        dest.writeString(_processorDate);
        dest.writeString(_sessionIdentifier);
    }

    public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {

        @Override
        public Transaction createFromParcel(Parcel source) {
            return new Transaction(source);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }

    };

    private Transaction(Parcel in) {

        // Uses the class loader that loaded PWCurrency to recreate the parceled payment params.
        _paymentParams = in.readParcelable(PWCurrency.class.getClassLoader());

        _providerName = in.readString();
        _mobileIdentifier = in.readString();
        _processorUniqueIdentifier = in.readString();
        _processorReferenceToIdentifier = in.readString();
        _processorShortIdentifier = in.readString();
        // Maps the stored ordinal back through values(); a number outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        _transactionState = PWTransactionState.values()[in.readInt()];
        _processorDate = in.readString();
        _sessionIdentifier = in.readString();
    }

}
