/*
 * Drives the payment flows end to end through the service binder, with this class acting as every
 * listener. Each binder call returns at once and its result arrives on another thread. The
 * listener methods put each result into the results queue, and await takes the next item and
 * checks its type, so the awaits must follow the order in which the callbacks arrive. A
 * transaction received from registration is passed back for execution, and identifiers and tokens
 * from earlier steps feed later ones.
 */
package com.mobile.connect.example;

import android.content.Intent;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParamsFactory;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionStatus;
import com.mobile.connect.service.PWConnectService;
import com.mobile.connect.service.PWProviderBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What an app does with the SDK, hosted by Robolectric: binds the service, pays by card, checks the
 * status, obtains a token and pays with it, preauthorizes and captures. It talks to the gateway in
 * the system property mobile.connect.gateway. Run it with -Dtest=ConnectExample.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectExample implements PWTransactionListener, PWTransactionStatusListener, PWTokenObtainedListener {

    private static final String APPLICATION_IDENTIFIER = "example.app";
    private static final String PROFILE_TOKEN = "0123456789abcdef0123456789abcdef";

    /** What the listeners receive: transactions, statuses and tokens, or the error of a failure. */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

    @Test
    public void run() throws Exception {
        System.out.println("gateway: " + System.getProperty("mobile.connect.gateway"));
        // buildService(...).create() runs the service's onCreate; onBind then gives the binder
        // that all later calls use.
        PWConnectService service = Robolectric.buildService(PWConnectService.class).create().get();
        PWProviderBinder binder = (PWProviderBinder) service.onBind(new Intent());
        binder.initializeProvider(PWConnect.PWProviderMode.TEST, APPLICATION_IDENTIFIER, PROFILE_TOKEN);
        // Registering this object for all three listener kinds sends every callback into results.
        binder.addTransactionListener(this);
        binder.addTransactionStatusListener(this);
        binder.addTokenObtainedListener(this);
        PWPaymentParamsFactory factory = binder.getPaymentParamsFactory();

        System.out.println("-- debit");
        binder.createAndRegisterDebitTransaction(factory.createCreditCardPaymentParams(12.5, PWCurrency.EURO, "Example debit",
                "Max Mustermann", PWCreditCardType.VISA, "4111111111111111", "2030", "12", "123"));
        // The registered transaction is the one executed next; the success callback after it is
        // awaited only to keep the queue in step.
        PWTransaction debit = await(PWTransaction.class);
        binder.debitTransaction(debit);
        await(PWTransaction.class);
        // The status is queried by the debit's mobile identifier.
        binder.checkTransactionStatus(debit.getMobileIdentifier());
        await(PWTransactionStatus.class);

        System.out.println("-- token");
        binder.createAndRegisterObtainTokenTransaction(factory.createCreditCardTokenizationParams(
                "Max Mustermann", PWCreditCardType.VISA, "4111111111111111", "2030", "12", "123"));
        // The registration result is passed straight to obtainToken.
        binder.obtainToken(await(PWTransaction.class));
        // The token is awaited before the transaction success, matching the order in which the
        // token listener and the transaction listener are expected to be called.
        String token = await(String.class);
        await(PWTransaction.class);
        // The token string from the previous step becomes the payment method for a second debit.
        binder.createAndRegisterDebitTransaction(factory.createTokenPaymentParams(4.0, PWCurrency.EURO, "Example token payment", token));
        binder.debitTransaction(await(PWTransaction.class));
        await(PWTransaction.class);

        System.out.println("-- preauthorization and capture");
        binder.createAndRegisterPreauthorizationTransaction(factory.createCreditCardPaymentParams(20.0, PWCurrency.EURO, "Example preauthorization",
                "Max Mustermann", PWCreditCardType.VISA, "4111111111111111", "2030", "12", "123"));
        PWTransaction preauthorization = await(PWTransaction.class);
        binder.preauthorizeTransaction(preauthorization);
        await(PWTransaction.class);
        // The capture carries only generic params; the preauthorization's mobile identifier serves
        // as its reference.
        binder.createAndRegisterCaptureTransaction(factory.createGenericPaymentParams(20.0, PWCurrency.EURO, "Example capture"),
                preauthorization.getMobileIdentifier());
        binder.captureTransaction(await(PWTransaction.class));
        await(PWTransaction.class);
        // Checked with the preauthorization's identifier after the capture has succeeded.
        binder.checkTransactionStatus(preauthorization.getMobileIdentifier());
        await(PWTransactionStatus.class);
    }

    private <T> T await(Class<T> type) throws InterruptedException {
        // poll gives null after 30 seconds without a callback, and null fails isInstance, so a
        // timeout ends the test with "got null"; a queued PWError also fails the check.
        Object result = results.poll(30, TimeUnit.SECONDS);
        if (!type.isInstance(result)) {
            throw new AssertionError("expected a " + type.getSimpleName() + ", got " + result);
        }
        return type.cast(result);
    }

    /**
     * Prints the processor fields for inspection and queues the transaction for await.
     */
    private void received(String event, PWTransaction transaction) {
        System.out.println(event + ": mobileIdentifier=" + transaction.getMobileIdentifier() + " state=" + transaction.getState()
                + " processorUniqueIdentifier=" + transaction.getProcessorUniqueIdentifier()
                + " processorShortIdentifier=" + transaction.getProcessorShortIdentifier()
                + " processorDate=" + transaction.getProcessorDate());
        results.add(transaction);
    }

    /**
     * Errors are queued too, so the next await fails with the error in its message instead of
     * waiting for the timeout.
     */
    private void failed(String event, PWError error) {
        System.out.println(event + ": " + error + " processor code=" + error.getProcessorErrorCode());
        results.add(error);
    }

    @Override
    public void creationAndRegistrationSucceeded(PWTransaction transaction) {
        received("registered", transaction);
    }

    @Override
    public void creationAndRegistrationFailed(PWTransaction transaction, PWError error) {
        failed("registration failed", error);
    }

    @Override
    public void transactionSucceeded(PWTransaction transaction) {
        received("succeeded", transaction);
    }

    @Override
    public void transactionFailed(PWTransaction transaction, PWError error) {
        failed("failed", error);
    }

    @Override
    public void gettingTransactionStatusSucceeded(PWTransactionStatus status) {
        System.out.println("status: mobileIdentifier=" + status.getMobileIdentifier() + " state=" + status.getTransactionState());
        results.add(status);
    }

    @Override
    public void gettingTransactionStatusFailed(PWError error) {
        failed("status failed", error);
    }

    @Override
    public void obtainedToken(String token, PWTransaction transaction) {
        System.out.println("token: " + token);
        // Queued as a String, which await(String.class) tells apart from the transactions around
        // it.
        results.add(token);
    }
}
