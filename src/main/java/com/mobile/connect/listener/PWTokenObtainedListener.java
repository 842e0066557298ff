package com.mobile.connect.listener;

import com.mobile.connect.provider.PWTransaction;

/**
 * The PWTokenObtainedListener handles the return state of a payment with an obtained token.
 */
public interface PWTokenObtainedListener {

    /**
     * Method called if a token has been obtained from the server.
     *
     * @param token the token
     * @param paymentTransaction the payment transaction
     */
    void obtainedToken(String token, PWTransaction paymentTransaction);
}
