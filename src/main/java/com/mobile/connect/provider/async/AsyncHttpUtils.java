/*
 * Runs HTTP requests through an Apache DefaultHttpClient and turns transport failures into
 * PWException. Registration, execution and persisting each have a wrapper whose errors name that
 * step, and those three set the transaction's state to the validator's error state before
 * throwing, so the caller's transaction shows the failure. Status queries have no transaction and
 * change no state.
 */
package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWTransaction;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncHttpUtils {

    /**
     * Returns the response for any HTTP status, since execute does not throw on error codes;
     * callers must check the status line themselves.
     */
    public static HttpResponse executeRegistration(
            DefaultHttpClient httpClient, HttpHost target, HttpPost request,
            PWTransaction transaction,
            TransactionStateValidator transactionStateValidator) throws PWException {

        try {
            // ClientProtocolException and SSLPeerUnverifiedException both extend IOException, so
            // they are caught first; the IOException handler takes every other I/O failure, such
            // as a dropped connection.
            return httpClient.execute(target, request);
        } catch (ClientProtocolException ee) {

            transaction.setTransactionState(transactionStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());

        } catch (SSLPeerUnverifiedException notVerified) {

            // A certificate that cannot be verified maps to the same SSL validation error in all
            // four wrappers.
            transaction.setTransactionState(transactionStateValidator.getErrorState());
            throw new PWException(PWError._getSecuritySSLValidation());

        } catch (IOException ee) {

            transaction.setTransactionState(transactionStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionLostRegistraton());

        }
    }

    /**
     * Same pattern as executeRegistration, but the errors report a failure while executing the
     * transaction.
     */
    public static HttpResponse executeTransaction(DefaultHttpClient httpClient,
                                                  HttpHost target, HttpPost request, PWTransaction transaction,
                                                  TransactionStateValidator transactionStateValidator) throws PWException {

        try {
            return httpClient.execute(target, request);
        } catch (ClientProtocolException ee) {

            transaction.setTransactionState(transactionStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());

        } catch (SSLPeerUnverifiedException notVerified) {

            transaction.setTransactionState(transactionStateValidator.getErrorState());
            throw new PWException(PWError._getSecuritySSLValidation());

        } catch (IOException ee) {

            transaction.setTransactionState(transactionStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionLostExecuting());

        }
    }

    /**
     * Same pattern again, with errors that report a failure while persisting.
     */
    public static HttpResponse executePersisting(DefaultHttpClient httpClient,
                                                  HttpHost target, HttpPost request, PWTransaction transaction,
                                                  TransactionStateValidator transactionStateValidator) throws PWException {

        try {
            return httpClient.execute(target, request);
        } catch (ClientProtocolException ee) {

            transaction.setTransactionState(transactionStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponsePersisting());

        } catch (SSLPeerUnverifiedException notVerified) {

            transaction.setTransactionState(transactionStateValidator.getErrorState());
            throw new PWException(PWError._getSecuritySSLValidation());

        } catch (IOException ee) {

            transaction.setTransactionState(transactionStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionLostPersisting());

        }
    }

    /**
     * Takes a GET request and no transaction or validator, so failures only throw and change no
     * state.
     */
    public static HttpResponse executeQueryStatus(DefaultHttpClient httpClient,
                                                  HttpHost target, HttpGet request) throws PWException {

        try {
            return httpClient.execute(target, request);
        } catch (ClientProtocolException ee) {

            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());

        } catch (SSLPeerUnverifiedException notVerified) {

            throw new PWException(PWError._getSecuritySSLValidation());

        } catch (IOException ee) {

            throw new PWException(PWError._getConnectionLostQueryingStatus());

        }
    }
}
