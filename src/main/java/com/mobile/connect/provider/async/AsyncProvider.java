/*
 * Sends payment requests to a gateway over HTTP and reports the results through listeners. Each
 * public call builds its request on the caller's thread, so argument, state and registration
 * errors are thrown there as PWException. It then hands an Exchange to a new thread, which sends
 * the request, evaluates the response and calls the success or the failure hook. register serves
 * the create-and-register calls and execute serves the calls on an already registered transaction;
 * each shares one TransactionStateValidator between building, sending and evaluating. Target host,
 * credentials and device identifier are fixed at construction and shared by every request.
 */
package com.mobile.connect.provider.async;

import android.content.Context;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.AccountFactory;
import com.mobile.connect.payment.PWAccountFactory;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;
import com.mobile.connect.payment.PaymentParamsFactory;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionState;
import com.mobile.connect.provider.Provider;
import com.mobile.connect.provider.TokenType;
import com.mobile.connect.provider.Transaction;
import com.mobile.connect.provider.TransactionStatus;
import com.mobile.connect.util.HttpUtils;

import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Provider that talks to the payment gateway over HTTPS. Every request runs on a plain thread of
 * its own, the caller is never blocked, and the listeners are called from that thread.
 */
public class AsyncProvider extends Provider {

    /**
     * System property holding the gateway's base URL, e.g. "https://localhost:8443".
     */
    public static final String GATEWAY_PROPERTY = "mobile.connect.gateway";

    /**
     * Used when the gateway system property is unset; the property is read only in the
     * constructor, so setting it later changes nothing for a provider that already exists.
     */
    private static final String DEFAULT_GATEWAY = "https://api.gateway.example";

    /**
     * Sent with every request built below, together with the device identifier and the profile
     * token.
     */
    private final String _applicationIdentifier;
    private final String _profileToken;
    private final String _deviceIdentifier;
    private final HttpHost _target;

    public AsyncProvider(Context context, PWConnect.PWProviderMode providerMode, String applicationIdentifier, String profileToken) {
        super(context, providerMode, "AsyncProvider");
        _applicationIdentifier = applicationIdentifier;
        _profileToken = profileToken;
        // Computed once per provider from the context and then reused for every request.
        _deviceIdentifier = TransactionUtils.generateShopperId(context);
        // URI.create throws IllegalArgumentException for a malformed property value, so
        // construction fails then. URI.getPort() is -1 when the URL names no port, and HttpHost
        // takes -1 as the scheme's default, so an https URL without a port goes to 443. Only
        // scheme, host and port are kept, so any path in the URL is dropped.
        URI gateway = URI.create(System.getProperty(GATEWAY_PROPERTY, DEFAULT_GATEWAY));
        _target = new HttpHost(gateway.getHost(), gateway.getPort(), gateway.getScheme());
    }

    @Override
    public PWPaymentParamsFactory getPaymentParamsFactory() {
        // Each call returns a new factory; nothing is cached.
        return new PaymentParamsFactory();
    }

    @Override
    public PWAccountFactory getAccountFactory() {
        return new AccountFactory();
    }

    @Override
    public void createAndRegisterDebitTransaction(PWPaymentParams paymentParams, PWTransactionListener transactionListener) throws PWException {
        // createTransaction comes from Provider; the registration itself then runs on another
        // thread and its outcome reaches transactionListener.
        register(createTransaction(paymentParams), TransactionMethod.DEBIT, transactionListener);
    }

    @Override
    public void createAndRegisterPreauthorizationTransaction(PWPaymentParams paymentParams, PWTransactionListener transactionListener) throws PWException {
        register(createTransaction(paymentParams), TransactionMethod.PREAUTHORIZATION, transactionListener);
    }

    @Override
    public void createAndRegisterCaptureTransaction(PWPaymentParams paymentParams, String referenceIdentifier, PWTransactionListener transactionListener) throws PWException {
        // Null, empty and whitespace-only references fail here, before the length check, so they
        // get the empty-reference error rather than the invalid-identifier one.
        if (referenceIdentifier == null || referenceIdentifier.trim().length() == 0) {
            throw new PWException(PWError._getPaymentParamsPreauthorizationIdEmpty());
        }
        // The length is counted after trimming, so 32 characters padded with spaces pass, while
        // "abc" (length 3) fails.
        if (referenceIdentifier.trim().length() != 32) {
            throw new PWException(PWError._getPaymentParamsInvalidMobileIdentifier());
        }
        // The capture stands for the preauthorization it completes, so it starts in that state.
        Transaction transaction = createTransaction(paymentParams, referenceIdentifier.trim());
        // Set before register so that the validator and the request built there see the
        // preauthorized state.
        transaction.setTransactionState(PWTransactionState.PREAUTHORIZED);
        register(transaction, TransactionMethod.CAPTURE, transactionListener);
    }

    @Override
    public void createAndRegisterObtainTokenTransaction(PWPaymentParams paymentParams, PWTransactionListener transactionListener) throws PWException {
        register(createTransaction(paymentParams), TransactionMethod.REGISTRATION, transactionListener);
    }

    @Override
    public void debitTransaction(PWTransaction transaction, PWTransactionListener transactionListener) throws PWException {
        // Passing null as the token listener keeps execute from reporting a token for a method
        // other than registration.
        execute(transaction, TransactionMethod.DEBIT, transactionListener, null);
    }

    @Override
    public void preauthorizeTransaction(PWTransaction transaction, PWTransactionListener transactionListener) throws PWException {
        execute(transaction, TransactionMethod.PREAUTHORIZATION, transactionListener, null);
    }

    @Override
    public void captureTransaction(PWTransaction transaction, PWTransactionListener transactionListener) throws PWException {
        execute(transaction, TransactionMethod.CAPTURE, transactionListener, null);
    }

    @Override
    public void obtainTokenTransaction(PWTransaction transaction, PWTransactionListener transactionListener, PWTokenObtainedListener tokenObtainedListener) throws PWException {
        execute(transaction, TransactionMethod.REGISTRATION, transactionListener, tokenObtainedListener);
    }

    @Override
    public void queryTransactionStatus(String transactionIdentifier, final PWTransactionStatusListener transactionStatusListener) throws PWException {
        // Built on the caller's thread, so an error while building the request is thrown from this
        // method rather than reported to the listener.
        final HttpGet request = AsyncRequests.configQueryStatusRequest(transactionIdentifier, _applicationIdentifier, _deviceIdentifier, _profileToken);
        // Filled in by evaluate on the worker thread and handed to the listener only on success.
        final TransactionStatus status = new TransactionStatus();

        new Thread(new Exchange() {
            HttpResponse send(DefaultHttpClient client) throws PWException {
                return AsyncHttpUtils.executeQueryStatus(client, _target, request);
            }

            void evaluate(HttpResponse response) throws PWException {
                AsyncResponses.evalQueryStatusResponse(response, status);
            }

            void succeeded() {
                transactionStatusListener.gettingTransactionStatusSucceeded(status);
            }

            void failed(PWError error) {
                transactionStatusListener.gettingTransactionStatusFailed(error);
            }
        }).start();
    }

    /**
     * Unlike execute, this path makes no initial-state or session check and leaves the transaction
     * state unchanged on success. The same validator is handed to request building, sending and
     * evaluation.
     */
    private void register(final Transaction transaction, TransactionMethod method, final PWTransactionListener listener) throws PWException {
        final TransactionStateValidator validator = new TransactionStateValidator(transaction, method);
        final HttpPost request = AsyncRequests.configRegistrationRequest(transaction, method, _applicationIdentifier, _deviceIdentifier, _profileToken, validator);

        new Thread(new Exchange() {
            HttpResponse send(DefaultHttpClient client) throws PWException {
                return AsyncHttpUtils.executeRegistration(client, _target, request, transaction, validator);
            }

            void evaluate(HttpResponse response) throws PWException {
                AsyncResponses.evalRegistrationResponse(response, transaction, validator);
            }

            void succeeded() {
                listener.creationAndRegistrationSucceeded(transaction);
            }

            void failed(PWError error) {
                listener.creationAndRegistrationFailed(transaction, error);
            }
        }).start();
    }

    /**
     * A token listener is given only for REGISTRATION; it gets the token before the transaction
     * listener hears of the success.
     */
    private void execute(final PWTransaction transaction, TransactionMethod method, final PWTransactionListener listener,
                         final PWTokenObtainedListener tokenListener) throws PWException {
        // Both checks below run on the caller's thread before any thread starts, so a transaction
        // in the wrong state or without a session identifier is rejected by exception and no
        // request is sent. The state check comes first, so its error wins when both apply.
        final TransactionStateValidator validator = new TransactionStateValidator(transaction, method);
        PWError stateError = validator.isInCorrectInitialState();
        if (stateError != null) {
            throw new PWException(stateError);
        }
        if (transaction.getSessionIdentifier() == null) {
            throw new PWException(PWError._getTransactioNotRegistered());
        }
        final HttpPost request = AsyncRequests.configExecuteRequest(transaction, method, _applicationIdentifier, _deviceIdentifier, _profileToken, validator);

        new Thread(new Exchange() {
            HttpResponse send(DefaultHttpClient client) throws PWException {
                return AsyncHttpUtils.executeTransaction(client, _target, request, transaction, validator);
            }

            void evaluate(HttpResponse response) throws PWException {
                AsyncResponses.evalExecuteResponse(response, transaction, validator);
            }

            void succeeded() {
                // The state moves to the validator's target only after a successful evaluation and
                // before any listener runs, so listeners see the new state; on failure the state
                // is left as it was.
                transaction.setTransactionState(validator.getTargetState());
                if (tokenListener != null) {
                    // The token is built from the processor's unique identifier and the payment
                    // scheme, and it is delivered before transactionSucceeded.
                    tokenListener.obtainedToken(TokenType.addPrefix(transaction.getProcessorUniqueIdentifier(),
                            transaction.getPaymentParams().getScheme()), transaction);
                }
                listener.transactionSucceeded(transaction);
            }

            void failed(PWError error) {
                listener.transactionFailed(transaction, error);
            }
        }).start();
    }

    /**
     * One request and its answer. The response's entity is always consumed, so its pooled
     * connection is released before a listener is called.
     */
    private abstract static class Exchange implements Runnable {

        /**
         * Runs on the worker thread; the subclasses above capture their request and shared objects
         * as final locals.
         */
        abstract HttpResponse send(DefaultHttpClient client) throws PWException;

        abstract void evaluate(HttpResponse response) throws PWException;

        abstract void succeeded();

        abstract void failed(PWError error);

        @Override
        public void run() {
            // error stays null unless send or evaluate throws a PWException; response stays null
            // if send throws, and then there is nothing to consume.
            HttpResponse response = null;
            PWError error = null;
            try {
                response = send(HttpUtils.getHttpClient());
                evaluate(response);
            } catch (PWException e) {
                error = e.getError();
            } finally {
                // Runs even when evaluate threw, so a rejected response still releases its
                // connection.
                if (response != null) {
                    EntityUtils.consumeQuietly(response.getEntity());
                }
            }
            // A PWException from either step leads to failed with its error; otherwise succeeded
            // is called.
            if (error == null) {
                succeeded();
            } else {
                failed(error);
            }
        }
    }
}
