package com.mobile.connect.listener;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.provider.PWTransaction;

/**
 * The PWTransactionListenerAdapter adapts the PWTransactionListener so you might choose to override
 * only single methods.
 */
public class PWTransactionListenerAdapter implements PWTransactionListener {

    /**
     * Every callback here has an empty body, so a subclass overrides only the events it handles
     * and the rest are dropped without any effect.
     */
    @Override
    public void transactionSucceeded(PWTransaction paymentTransaction) {

    }

    @Override
    public void transactionFailed(PWTransaction paymentTransaction, PWError error) {

    }

    @Override
    public void creationAndRegistrationSucceeded(PWTransaction paymentTransaction) {

    }

    @Override
    public void creationAndRegistrationFailed(PWTransaction paymentTransaction, PWError error) {

    }

}
