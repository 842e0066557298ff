/*
 * Base class for concrete providers: it keeps the mode, Android context and provider name given at
 * construction, and builds new transactions by passing its provider name to Transaction's
 * validating factory, leaving the booking and query calls to subclasses.
 */
package com.mobile.connect.provider;

import android.content.Context;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;

public abstract class Provider implements PWProvider {

    private PWConnect.PWProviderMode _providerMode;
    private Context _context;
    protected String _providerName;

    public Provider(Context context, PWConnect.PWProviderMode providerMode, String providerName) {

        _providerMode = providerMode;
        _context = context;
        _providerName = providerName;
    }

    protected Context getContext() {
        return _context;
    }

    @Override
    public PWConnect.PWProviderMode getProviderMode() {
        return _providerMode;
    }

    @Override
    public PWPaymentParamsFactory getPaymentParamsFactory() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    protected Transaction createTransaction(PWPaymentParams paymentParams)
            throws PWException {
        // Passes null, so the new transaction has no mobile identifier until one is set on it.
        return Transaction.createTransaction(paymentParams, _providerName, null);
    }

    protected Transaction createTransaction(PWPaymentParams paymentParams, String referencedTransactionIdentifier)
            throws PWException {
        // The referenced identifier becomes the new transaction's mobile identifier; the same
        // validation of the params applies.
        return Transaction.createTransaction(paymentParams, _providerName, referencedTransactionIdentifier);
    }

}
