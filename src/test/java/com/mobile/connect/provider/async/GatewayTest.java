/*
 * Tests the asynchronous provider end to end against GatewayStub.java, which runs as a separate
 * JVM on a free local port for the whole class. AsyncProvider.GATEWAY_PROPERTY is set to that port
 * before any provider is obtained. Each test registers a transaction, then executes or queries it,
 * and waits for each listener callback in turn through Recorder. Recorder queues callbacks from
 * whatever thread delivers them, so the test thread can take them in order with a 30-second limit.
 * Execute calls take the transaction handed back by the "registered" callback, so registration
 * must finish first.
 */
package com.mobile.connect.provider.async;

import static com.mobile.connect.Errors.PROFILE_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.provider.PWProvider;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionState;
import com.mobile.connect.provider.PWTransactionStatus;
import com.mobile.connect.service.PWConnectService;
import com.mobile.connect.service.PWProviderBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the network jobs against the stand-in gateway of stubs/gateway, started as a process of its own. */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {

    /**
     * Shared by every test in the class; started in startGateway and destroyed in stopGateway.
     */
    private static Process gateway;

    private PWProvider provider;
    private PWPaymentParamsFactory factory;
    /**
     * JUnit 4 creates a new test instance for each test method, so each test starts with an empty
     * event queue.
     */
    private final Recorder recorder = new Recorder();

    @BeforeClass
    public static void startGateway() throws Exception {
        int port = freePort();
        // Runs the gateway source file directly with the current JDK's java launcher; the relative
        // path means tests must run from the project root. Merging stderr into stdout makes a
        // startup error the line read below.
        gateway = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/gateway/GatewayStub.java", String.valueOf(port)).redirectErrorStream(true).start();
        // Blocks until the child prints its first line; GatewayStub prints "listening" only after
        // server.start(), so tests begin once the port accepts connections. readLine gives null if
        // the process exits without output.
        String line = new BufferedReader(new InputStreamReader(gateway.getInputStream())).readLine();
        assertTrue("gateway stand-in did not start: " + line, line != null && line.contains("listening"));
        // Set before setUp obtains any provider, so the providers built in this class point at the
        // gateway process.
        System.setProperty(AsyncProvider.GATEWAY_PROPERTY, "https://localhost:" + port);
    }

    @AfterClass
    public static void stopGateway() {
        gateway.destroy();
        // Clearing the property keeps later test classes in the same JVM from reaching a port with
        // no gateway behind it.
        System.clearProperty(AsyncProvider.GATEWAY_PROPERTY);
    }

    @Before
    public void setUp() throws Exception {
        // "app" is a non-blank application identifier; the gateway process answers 401 unless it
        // gets one together with a 32-character profile token.
        provider = PWConnect.getProvider(RuntimeEnvironment.getApplication(), PWConnect.PWProviderMode.TEST, "app", PROFILE_TOKEN);
        factory = provider.getPaymentParamsFactory();
    }

    @Test
    public void creditCardDebitCompletes() throws Exception {
        PWTransaction transaction = register(card(12.5, "12", "2030"));
        provider.debitTransaction(transaction, recorder);

        // The "succeeded" callback must hand back the same transaction that was registered.
        assertEquals(transaction, recorder.next("succeeded")[1]);
        assertEquals(PWTransactionState.COMPLETED_OK, transaction.getState());
        // 32 is the length of the gateway's group identifiers: a random UUID's 36 characters minus
        // its four dashes.
        assertEquals(32, transaction.getMobileIdentifier().length());
        assertNotNull(transaction.getProcessorUniqueIdentifier());
        assertNotNull(transaction.getProcessorShortIdentifier());
        // The pattern matches the gateway's yyyy-MM-dd HH:mm:ss timestamp format.
        assertTrue(transaction.getProcessorDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Querying the status afterwards checks the gateway's record as well as the callback.
        assertEquals(PWTransactionState.COMPLETED_OK, status(transaction.getMobileIdentifier()).getTransactionState());
    }

    @Test
    public void preauthorizationIsCapturedThroughTheService() throws Exception {
        // The binder refuses work until initializeProvider is called, so initialization comes
        // before anything else. Listeners are added to the binder once here, where the provider
        // tests pass them with each call.
        PWConnectService service = Robolectric.buildService(PWConnectService.class).create().get();
        PWProviderBinder binder = (PWProviderBinder) service.onBind(new Intent());
        binder.initializeProvider(PWConnect.PWProviderMode.TEST, "app", PROFILE_TOKEN);
        binder.addTransactionListener(recorder);
        binder.addTransactionStatusListener(recorder);

        binder.createAndRegisterPreauthorizationTransaction(card(20.0, "12", "2030"));
        PWTransaction preauthorization = (PWTransaction) recorder.next("registered")[1];
        binder.preauthorizeTransaction(preauthorization);
        recorder.next("succeeded");
        assertEquals(PWTransactionState.PREAUTHORIZED, preauthorization.getState());
        binder.checkTransactionStatus(preauthorization.getMobileIdentifier());
        assertEquals(PWTransactionState.PREAUTHORIZED, ((PWTransactionStatus) recorder.next("status")[1]).getTransactionState());

        // Capturing the full 20.0 passes, because the gateway refuses only a capture greater than
        // the group's last successful amount.
        binder.createAndRegisterCaptureTransaction(factory.createGenericPaymentParams(20.0, PWCurrency.EURO, "capture"),
                preauthorization.getMobileIdentifier());
        PWTransaction capture = (PWTransaction) recorder.next("registered")[1];
        binder.captureTransaction(capture);
        recorder.next("succeeded");

        assertEquals(PWTransactionState.COMPLETED_OK, capture.getState());
        // The gateway files the capture in the preauthorization's group, so both report the same
        // mobile identifier.
        assertEquals(preauthorization.getMobileIdentifier(), capture.getMobileIdentifier());
        binder.checkTransactionStatus(capture.getMobileIdentifier());
        assertEquals(PWTransactionState.COMPLETED_OK, ((PWTransactionStatus) recorder.next("status")[1]).getTransactionState());
    }

    @Test
    public void obtainedTokenPays() throws Exception {
        // TransactionMethod.REGISTRATION falls into registerWith's obtain-token branch.
        PWTransaction registration = registerWith(TransactionMethod.REGISTRATION,
                factory.createCreditCardTokenizationParams("Max", PWCreditCardType.VISA, "4111111111111111", "2030", "12", "123"));
        provider.obtainTokenTransaction(registration, recorder, recorder);

        // The token sits in slot 2 of the event and must arrive before "succeeded", since next
        // consumes events in order.
        String token = (String) recorder.next("token")[2];
        recorder.next("succeeded");
        // Expects the token to be "cc." followed by the processor unique identifier of the
        // successful registration.
        assertEquals("cc." + registration.getProcessorUniqueIdentifier(), token);

        PWTransaction payment = register(factory.createTokenPaymentParams(4.0, PWCurrency.EURO, "coffee", token));
        provider.debitTransaction(payment, recorder);
        recorder.next("succeeded");
        assertEquals(PWTransactionState.COMPLETED_OK, payment.getState());
    }

    @Test
    public void directDebitCompletes() throws Exception {
        PWTransaction transaction = register(factory.createInternationalDirectDebitPaymentParams(7.0, PWCurrency.EURO, "rent",
                "Max", "DE89370400440532013000", "COBADEFFXXX", "DE", null));
        provider.debitTransaction(transaction, recorder);
        recorder.next("succeeded");

        assertEquals(PWTransactionState.COMPLETED_OK, status(transaction.getMobileIdentifier()).getTransactionState());
    }

    /**
     * Expiry 01/2020 is before the current month, so the gateway's first check declines it with
     * return code 800.100.001. The test expects the SDK to report error code 8000 and to leave the
     * transaction unprocessed.
     */
    @Test
    public void gatewayDeclinesExpiredCardAndExcessiveCapture() throws Exception {
        PWTransaction expired = register(card(5.0, "01", "2020"));
        provider.debitTransaction(expired, recorder);
        PWError error = (PWError) recorder.next("failed")[2];
        assertEquals(PWError.PWErrorType.PWProcessorError, error.getErrorType());
        assertEquals(8000, error.getErrorCode());
        assertEquals("800.100.001", error.getProcessorErrorCode());
        assertEquals(PWTransactionState.INITIALIZED_NOT_PROCESSED, expired.getState());

        PWTransaction preauthorization = registerWith(TransactionMethod.PREAUTHORIZATION, card(10.0, "12", "2030"));
        provider.preauthorizeTransaction(preauthorization, recorder);
        recorder.next("succeeded");
        // 10.01 is one cent over the preauthorized 10.0. Card params with a valid expiry pass the
        // earlier checks, so the capture-amount check is what declines it.
        provider.createAndRegisterCaptureTransaction(card(10.01, "12", "2030"), preauthorization.getMobileIdentifier(), recorder);
        PWTransaction capture = (PWTransaction) recorder.next("registered")[1];
        provider.captureTransaction(capture, recorder);
        assertEquals(8000, ((PWError) recorder.next("failed")[2]).getErrorCode());
        // After the declined capture the capture transaction is expected to report PREAUTHORIZED.
        assertEquals(PWTransactionState.PREAUTHORIZED, capture.getState());
    }

    @Test
    public void statusOfUnknownTransactionFails() throws Exception {
        provider.queryTransactionStatus("00000000000000000000000000000000", recorder);

        // The "statusFailed" event carries no status, only the error in slot 2.
        assertEquals(4202, ((PWError) recorder.next("statusFailed")[2]).getErrorCode());
    }

    @Test
    public void registrationWithGatewayNotListeningFails() throws Exception {
        String gatewayUrl = System.getProperty(AsyncProvider.GATEWAY_PROPERTY);
        // A port that was just freed has no listener, so registration against it cannot connect.
        System.setProperty(AsyncProvider.GATEWAY_PROPERTY, "https://localhost:" + freePort());
        try {
            provider = PWConnect.getProvider(RuntimeEnvironment.getApplication(), PWConnect.PWProviderMode.TEST, "app", PROFILE_TOKEN);
        } finally {
            // Restored in finally so the remaining tests still reach the gateway even if
            // getProvider throws. The provider created inside the try keeps the unreachable URL.
            System.setProperty(AsyncProvider.GATEWAY_PROPERTY, gatewayUrl);
        }
        provider.createAndRegisterDebitTransaction(card(1.0, "12", "2030"), recorder);

        Object[] failed = recorder.next("registrationFailed");
        assertEquals(4301, ((PWError) failed[2]).getErrorCode());
        // A failed registration still hands back its transaction, in the initial state.
        assertEquals(PWTransactionState.INITIALIZED_NOT_PROCESSED, ((PWTransaction) failed[1]).getState());
    }

    /**
     * Every card test uses VISA 4111111111111111, which passes the gateway's Luhn check: doubling
     * every second digit from the right turns the leading 4 into 8 and seven 1s into 2s, giving 8
     * + 14 + 8 = 30, a multiple of 10. The helper takes month then year, while the factory takes
     * year then month.
     */
    private PWPaymentParams card(double amount, String month, String year) throws Exception {
        return factory.createCreditCardPaymentParams(amount, PWCurrency.EURO, "test", "Max", PWCreditCardType.VISA,
                "4111111111111111", year, month, "123");
    }

    private PWTransaction register(PWPaymentParams params) throws Exception {
        return registerWith(TransactionMethod.DEBIT, params);
    }

    /**
     * Any method other than DEBIT or PREAUTHORIZATION goes to obtain-token registration. A
     * "registrationFailed" event fails the test inside next, so callers always get a registered
     * transaction in its initial state.
     */
    private PWTransaction registerWith(TransactionMethod method, PWPaymentParams params) throws Exception {
        if (method == TransactionMethod.DEBIT) {
            provider.createAndRegisterDebitTransaction(params, recorder);
        } else if (method == TransactionMethod.PREAUTHORIZATION) {
            provider.createAndRegisterPreauthorizationTransaction(params, recorder);
        } else {
            provider.createAndRegisterObtainTokenTransaction(params, recorder);
        }
        PWTransaction transaction = (PWTransaction) recorder.next("registered")[1];
        assertEquals(PWTransactionState.INITIALIZED_NOT_PROCESSED, transaction.getState());
        return transaction;
    }

    /**
     * Also checks that the status returned belongs to the identifier that was asked for.
     */
    private PWTransactionStatus status(String mobileIdentifier) throws Exception {
        provider.queryTransactionStatus(mobileIdentifier, recorder);
        PWTransactionStatus status = (PWTransactionStatus) recorder.next("status")[1];
        assertEquals(mobileIdentifier, status.getMobileIdentifier());
        return status;
    }

    private static int freePort() throws Exception {
        // Port 0 lets the OS pick a free port, which is closed again at once so another socket can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Keeps every callback, in order, as {name, transaction or status, error or token}. */
    static class Recorder implements PWTransactionListener, PWTransactionStatusListener, PWTokenObtainedListener {

        /**
         * Unbounded and thread-safe, so add never blocks the callback thread, and callbacks that
         * arrive before the test waits stay queued.
         */
        private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

        /**
         * Takes the oldest event, so an event that is never awaited stays in the queue and makes
         * the next wait fail. A timeout or an event with another name fails the test, and the
         * message prints the whole event.
         */
        Object[] next(String expected) throws InterruptedException {
            Object[] event = events.poll(30, TimeUnit.SECONDS);
            assertNotNull("no " + expected + " within 30 s", event);
            assertEquals("got " + Arrays.toString(event), expected, event[0]);
            return event;
        }

        public void creationAndRegistrationSucceeded(PWTransaction transaction) {
            events.add(new Object[] {"registered", transaction, null});
        }

        public void creationAndRegistrationFailed(PWTransaction transaction, PWError error) {
            events.add(new Object[] {"registrationFailed", transaction, error});
        }

        public void transactionSucceeded(PWTransaction transaction) {
            events.add(new Object[] {"succeeded", transaction, null});
        }

        public void transactionFailed(PWTransaction transaction, PWError error) {
            events.add(new Object[] {"failed", transaction, error});
        }

        public void gettingTransactionStatusSucceeded(PWTransactionStatus status) {
            events.add(new Object[] {"status", status, null});
        }

        public void gettingTransactionStatusFailed(PWError error) {
            events.add(new Object[] {"statusFailed", null, error});
        }

        /**
         * The token goes in slot 2, where the other callbacks put their error.
         */
        public void obtainedToken(String token, PWTransaction transaction) {
            events.add(new Object[] {"token", transaction, token});
        }
    }
}
