package com.mobile.connect.listener;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.provider.PWTransactionStatus;

/**
 * The PWTransactionStatusListener handles the result of getting the transaction status.
 */
public interface PWTransactionStatusListener {

    /** Called if getting the transaction status succeeded. */
    void gettingTransactionStatusSucceeded(PWTransactionStatus transactionStatus);

    /** Called if getting the transaction status failed. */
    void gettingTransactionStatusFailed(PWError transactionError);

}
