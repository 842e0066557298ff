package com.mobile.connect.listener;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.provider.PWTransaction;

/**
 * The PWTransactionListener handles the result of a payment request.
 */
public interface PWTransactionListener {

    /** Called if payment succeeded. */
    void transactionSucceeded(PWTransaction paymentTransaction);

    /** Called if payment failed. */
    void transactionFailed(PWTransaction paymentTransaction, PWError error);

    /** Called if creation and registration of an account succeeded */
    void creationAndRegistrationSucceeded(PWTransaction paymentTransaction);

    /** Called if creation and registration of an account failed */
    void creationAndRegistrationFailed(PWTransaction paymentTransaction, PWError error);
}
