package com.mobile.connect.provider;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.PWAccountFactory;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;

/**
 * Interface as the type definition for providers.
 *
 */
public interface PWProvider {

    /**
     * Returns the current {@link PWConnect.PWProviderMode}.
     *
     * @return the mode the activated provider is in.
     */
    PWConnect.PWProviderMode getProviderMode();

    /**
     * Gets an instance of the {@link PWPaymentParamsFactory} in order to be able to create instances of
     * {@link PWPaymentParams}.
     *
     * @return the {@link PWPaymentParamsFactory} of the registered provider.
     */
    PWPaymentParamsFactory getPaymentParamsFactory();

    /**
     * Gets an instance of the {@link PWAccountFactory} in order to be able to create account instances.
     *
     * @return the {@link PWAccountFactory} of the registered provider.
     */
    PWAccountFactory getAccountFactory();

    /**
     * Creates and registers a {@link PWTransaction} for a debit payment with the given {@link PWPaymentParams}. <br>
     * The result of the registration is reported to the given {@link PWTransactionListener}.
     *
     * @param paymentParams the {@link PWPaymentParams} which are holding the relevant
     *                      information used for the booking registration.
     * @param transactionListener the callback for the result of the registration.
     * @throws PWException if the transaction cannot be created or registered.
     */
    void createAndRegisterDebitTransaction(PWPaymentParams paymentParams, PWTransactionListener transactionListener)
            throws PWException;

    /**
     * Creates and registers a {@link PWTransaction} for a preauthorization with the given {@link PWPaymentParams}. <br>
     * The result of the registration is reported to the given {@link PWTransactionListener}.
     *
     * @param paymentParams the {@link PWPaymentParams} which are holding the relevant
     *                      information used for the booking registration.
     * @param transactionListener the callback for the result of the registration.
     * @throws PWException if the transaction cannot be created or registered.
     */
    void createAndRegisterPreauthorizationTransaction(PWPaymentParams paymentParams, PWTransactionListener transactionListener)
            throws PWException;

    /**
     * Creates and registers a {@link PWTransaction} for capture of a previously registered preauthorization
     * with the given {@link PWPaymentParams}. <br>
     * The result of the registration is reported to the given {@link PWTransactionListener}.
     *
     * @param paymentParams the {@link PWPaymentParams} which are holding the relevant
     *                      information used for the capture registration.
     * @param referenceIdentifier the referenceIdentifier of the preauthorization.
     * @param transactionListener the callback for the result of the registration.
     * @throws PWException if the transaction cannot be created or registered.
     */
    void createAndRegisterCaptureTransaction(PWPaymentParams paymentParams,
                                             String referenceIdentifier, PWTransactionListener transactionListener)
            throws PWException;

    /**
     * Creates and registers a {@link PWTransaction} for determination of a token instead of a booking
     * with the given {@link PWPaymentParams}.<br>
     * The result of the registration is reported to the given {@link PWTransactionListener}.
     *
     * @param paymentParams the {@link PWPaymentParams} which are holding the relevant
     *                      information used for the token registration.
     * @param transactionListener the callback for the result of the registration.
     * @throws PWException if the transaction cannot be created or registered.
     */
    void createAndRegisterObtainTokenTransaction(PWPaymentParams paymentParams,
                                                 PWTransactionListener transactionListener)
            throws PWException;

    /**
     * Sends the booking information of the previously registered transaction for a debit to the provider.
     *
     * @param transaction       the {@link PWTransaction} representing the registered transaction.
     * @param transactionListener the callback for the result of the processing.
     * @throws PWException if the transaction cannot be processed.
     */
    void debitTransaction(final PWTransaction transaction, PWTransactionListener transactionListener)
            throws PWException;

    /**
     * Sends the booking information for preauthorization of the previously registered transaction
     * to the provider.
     *
     * @param transaction       the {@link PWTransaction} representing the registered transaction.
     * @param transactionListener the callback for the result of the processing.
     * @throws PWException if the transaction cannot be processed.
     */
    void preauthorizeTransaction(final PWTransaction transaction, PWTransactionListener transactionListener)
            throws PWException;

    /**
     * Sends the booking information for capture of the previously registered transaction
     * to the provider.
     *
     * @param transaction       the {@link PWTransaction} representing the registered transaction.
     * @param transactionListener the callback for the result of the processing.
     * @throws PWException if the transaction cannot be processed.
     */
    void captureTransaction(final PWTransaction transaction, PWTransactionListener transactionListener)
            throws PWException;

    /**
     * Sends the information of the previously registered transaction to the provider, which determines a
     * token for the account instead of booking an amount of money.
     *
     * @param transaction       the {@link PWTransaction} representing the registered transaction.
     * @param transactionListener the callback for the result of the processing.
     * @param tokenObtainedListener the callback for the obtained token.
     * @throws PWException if the transaction cannot be processed.
     */
    void obtainTokenTransaction(final PWTransaction transaction, PWTransactionListener transactionListener,
                           PWTokenObtainedListener tokenObtainedListener)
            throws PWException;

    /**
     * Queries the status of the transaction with the given <code>transactionIdentifier</code> on the providers side.
     *
     * @param transactionIdentifier the mobile-identifier of the transaction which status is requested.
     * @param transactionStatusListener   the callback with the received status
     * @throws PWException if the status cannot be queried.
     */
    void queryTransactionStatus(String transactionIdentifier, PWTransactionStatusListener transactionStatusListener)
            throws PWException;
}
