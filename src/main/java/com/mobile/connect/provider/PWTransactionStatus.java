package com.mobile.connect.provider;

/**
 * Interface describing the existence and properties of a transaction's status received from
 * the provider.
 *
 */
public interface PWTransactionStatus {

    /**
     * Returns the mobile identifier. Mobile identifier is a reference number of
     * the transaction in order to get used in later calls of this so called transaction (capture, reversal, ..).
     *
     * @return mobile identifier
     */
    String getMobileIdentifier();

    /**
     * Returns the state of this {@link PWTransaction}.
     *
     * @return the transaction state
     */
    PWTransactionState getTransactionState();
}
