/*
 * Checks that PWConnect.getProvider validates its credentials and that the provider rejects bad
 * calls by throwing at once, before any request thread could start. Each assertion expects a
 * PWException with the given error code, checked through Errors.assertError.
 */
package com.mobile.connect;

import static com.mobile.connect.Errors.PROFILE_TOKEN;
import static com.mobile.connect.Errors.assertError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.mobile.connect.listener.PWTransactionListenerAdapter;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.provider.PWProvider;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionState;
import com.mobile.connect.provider.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PWConnectTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getProviderRejectsBadCredentials() {
        // A whitespace-only application identifier, the overload without a profile token, and a
        // token shorter than the 32-character PROFILE_TOKEN all give the same code.
        assertError(1001, () -> PWConnect.getProvider(context, PWConnect.PWProviderMode.TEST, " ", PROFILE_TOKEN));
        assertError(1001, () -> PWConnect.getProvider(context, PWConnect.PWProviderMode.TEST, "app"));
        assertError(1001, () -> PWConnect.getProvider(context, PWConnect.PWProviderMode.TEST, "app", "short"));
    }

    @Test
    public void getProviderGivesProviderWithFactories() throws Exception {
        // The padded token is accepted, so the surrounding spaces are not counted against its
        // length.
        PWProvider provider = PWConnect.getProvider(context, PWConnect.PWProviderMode.LIVE, "app", " " + PROFILE_TOKEN + " ");

        assertEquals(PWConnect.PWProviderMode.LIVE, provider.getProviderMode());
        assertNotNull(provider.getPaymentParamsFactory());
        assertNotNull(provider.getAccountFactory());
    }

    @Test
    public void executeChecksStateAndRegistrationBeforeAnyRequest() throws Exception {
        final PWProvider provider = PWConnect.getProvider(context, PWConnect.PWProviderMode.TEST, "app", PROFILE_TOKEN);
        final PWTransactionListenerAdapter listener = new PWTransactionListenerAdapter();
        // One transaction is reused throughout; each setTransactionState below changes what the
        // following assertions test, so their order matters.
        final PWTransaction transaction = Transaction.dummyTransaction();

        transaction.setTransactionState(PWTransactionState.COMPLETED_OK);
        // A completed transaction is refused for both debit and token execution; null stands in
        // for the token listener because the call must fail before any token could be reported.
        assertError(1204, () -> provider.debitTransaction(transaction, listener));
        assertError(1204, () -> provider.obtainTokenTransaction(transaction, listener, null));

        transaction.setTransactionState(PWTransactionState.PREAUTHORIZED);
        assertError(1206, () -> provider.preauthorizeTransaction(transaction, listener));
        // a preauthorized transaction still needs the 32-character mobile identifier to be captured
        assertError(1205, () -> provider.captureTransaction(transaction, listener));

        // In the initialized state, capture gives the same code as in the preauthorized state,
        // while debit gives a different one.
        transaction.setTransactionState(PWTransactionState.INITIALIZED_NOT_PROCESSED);
        assertError(1205, () -> provider.captureTransaction(transaction, listener));
        assertError(1208, () -> provider.debitTransaction(transaction, listener));
    }

    @Test
    public void captureNeedsPreauthorizationReference() throws Exception {
        final PWProvider provider = PWConnect.getProvider(context, PWConnect.PWProviderMode.TEST, "app", PROFILE_TOKEN);
        final PWPaymentParams params = provider.getPaymentParamsFactory().createCreditCardPaymentParams(
                5.0, PWCurrency.EURO, "capture", "Max", PWCreditCardType.VISA, "4111111111111111", "2030", "12", "123");
        final PWTransactionListenerAdapter listener = new PWTransactionListenerAdapter();

        // Null and blank references share one code, which is checked before the length rule that
        // rejects the 3-character "abc".
        assertError(1131, () -> provider.createAndRegisterCaptureTransaction(params, null, listener));
        assertError(1131, () -> provider.createAndRegisterCaptureTransaction(params, "  ", listener));
        assertError(1130, () -> provider.createAndRegisterCaptureTransaction(params, "abc", listener));
    }
}
