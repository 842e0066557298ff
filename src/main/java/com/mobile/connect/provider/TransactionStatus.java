/*
 * Holds the mobile identifier and state reported for one transaction; either constructor may be
 * used, and the setters let the fields be filled in or changed afterwards.
 */
package com.mobile.connect.provider;

/**
 * Default implementation of a {@link PWTransactionStatus}.
 *
 */
public class TransactionStatus implements PWTransactionStatus {

    private String _mobileIdentifier;
    private PWTransactionState _transactionState;

    /**
     * Leaves both fields null until the setters are called.
     */
    public TransactionStatus(){}

    public TransactionStatus(String mobileIdentifier, PWTransactionState transactionState) {

        _mobileIdentifier = mobileIdentifier;
        _transactionState = transactionState;
    }

    @Override
    public String getMobileIdentifier() {

        return _mobileIdentifier;
    }

    @Override
    public PWTransactionState getTransactionState() {

        return _transactionState;
    }

    public void setMobileIdentifier(String mobileIdentifier) {
        _mobileIdentifier = mobileIdentifier;
    }

    public void setTransactionState(PWTransactionState transactionState) {
        _transactionState = transactionState;
    }
}
