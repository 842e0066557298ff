package com.mobile.connect.provider;

import android.os.Parcelable;

import com.mobile.connect.payment.PWPaymentParams;

/**
 * A transaction as registered with and processed by a provider. It is Parcelable so it can be
 * handed between Android components; the field order written and read by the implementation must
 * stay in step. The mobile identifier is set at registration or taken from a referenced
 * transaction, while the processor identifiers, date and session identifier are filled in as the
 * provider answers. The state starts at INITIALIZED_NOT_PROCESSED and is moved on by processing
 * calls or set to an error state when a request fails.
 */
public interface PWTransaction extends Parcelable {

    /**
     * Returns the mobile identifier. Mobile identifier is a reference number of
     * the transaction in order to get used in later calls of this so called transaction (capture, reversal, ..).
     *
     * @return mobile identifier
     */
    String getMobileIdentifier();

    /**
     * Sets the mobile identifier.
     * Mobile identifier is a reference number of
     * the transaction in order to get used in later calls of this so called transaction (capture, reversal, ..).
     *
     * @param mobileIdentifier mobile identifier
     */
    void setMobileIdentifier(String mobileIdentifier);

    /**
     * Returns the unique processor identifier. Unique processor identifier is a reference number of
     * the transaction in order to get used in later calls of this so called transaction (capture, reversal, ..).
     *
     * @return unique processor identifier
     */
    String getProcessorUniqueIdentifier();

    /**
     * Sets the unique processor identifier.
     * Unique processor identifier is a reference number of the transaction in order to get used in later calls
     * of this so called transaction (capture, reversal, ..).
     *
     * @param processorIdentifier  processor identifier
     */
    void setProcessorUniqueIdentifier(String processorIdentifier);

    /**
     * Gets the referenceTo unique processor identifier.
     * The referenceTo unique processor identifier is the ID of the transaction that should be
     * referred by this transaction.
     *
     * @return the referenceTo unique processor identifier
     */
    String getProcessorReferenceToIdentifier();

    /**
     * Sets the referenceTo unique processor identifier.
     * The referenceTo unique processor identifier is the ID of the transaction that should be
     * referred by this transaction.
     *
     * @param processorIdentifier the referenceTo unique processor identifier
     */
    void setProcessorReferenceToIdentifier(String processorIdentifier);

    /**
     * Gets the short processor identifier.
     * The short unique processor identifier is the ID, that should be given to the user for manual inspection.
     *
     * @return short processor identifier
     */
    String getProcessorShortIdentifier();

    /**
     * Sets the short processor identifier.
     * The short unique processor identifier is the ID, that should be given to the user for manual inspection.
     *
     * @param processorIdentifier  processor identifier
     */
    void setProcessorShortIdentifier(String processorIdentifier);

    /**
     * Gets the processor date.
     *
     * @return processor date
     */
    String getProcessorDate();

    /**
     * Sets the processor date.
     *
     * @param date the date
     */
    void setProcessorDate(String date);

    /**
     * Returns the session unique identifier.
     *
     * @return the session unique identifier of the {@link PWTransaction}.
     */
    String getSessionIdentifier();

    /**
     * Returns the {@link PWPaymentParams} corresponding to this instance.
     *
     * @return the PaymentParams of the {@link PWTransaction}.
     */
    PWPaymentParams getPaymentParams();

    /**
     * Returns the state of this {@link PWTransaction}.
     *
     * @return the transaction state
     */
    PWTransactionState getState();

    /**
     * Sets the state of this {@link PWTransaction}.
     *
     * @param transactionState the transaction state
     */
    void setTransactionState(PWTransactionState transactionState);
}
