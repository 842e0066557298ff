/*
 * Checks that a Transaction carrying credit card payment parameters comes back unchanged after
 * being written to an Android Parcel and read through Transaction.CREATOR, with Robolectric
 * supplying a working Parcel on the JVM. The test covers the provider name, both identifiers, the
 * state, the amount, an added criterion and the card number and type.
 */
package com.mobile.connect.provider;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PaymentParamsFactory;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.credit.PWCreditCardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionParcelTest {

    @Test
    public void transactionWithCardParamsSurvivesParcel() throws Exception {
        PWPaymentParams params = new PaymentParamsFactory().createCreditCardPaymentParams(12.5, PWCurrency.EURO, "shirt", "Max",
                PWCreditCardType.MASTERCARD, "5555555555554444", "2030", "11", "321");
        // A criterion is added so the test also checks that the params' criterion map is carried
        // through the parcel, not just the fixed fields.
        params.addCriterion("size", "M");
        Transaction transaction = Transaction.createTransaction(params, "AsyncProvider", null);
        transaction.setMobileIdentifier("0123456789abcdef0123456789abcdef");
        transaction.setSessionIdentifier("session");
        transaction.setTransactionState(PWTransactionState.PREAUTHORIZED);
        Parcel parcel = Parcel.obtain();
        transaction.writeToParcel(parcel, 0);
        // Rewinds the parcel to where writing began; without it createFromParcel would start
        // reading after the last written value.
        parcel.setDataPosition(0);

        Transaction restored = Transaction.CREATOR.createFromParcel(parcel);

        assertEquals("AsyncProvider", restored.getProviderName());
        assertEquals("0123456789abcdef0123456789abcdef", restored.getMobileIdentifier());
        assertEquals("session", restored.getSessionIdentifier());
        assertEquals(PWTransactionState.PREAUTHORIZED, restored.getState());
        // A delta of 0.0 demands exact equality, which holds because 12.5 has an exact binary
        // double representation.
        assertEquals(12.5, restored.getPaymentParams().getAmount(), 0.0);
        assertEquals("M", restored.getPaymentParams().getCriterions().get("size"));
        // Card number and type are read from the restored params through
        // CreditCardParams.wrapAround, so these assertions cover card data kept inside the
        // restored payment params.
        CreditCardParams card = CreditCardParams.wrapAround(restored.getPaymentParams());
        assertEquals("5555555555554444", card.getCCNumber());
        assertEquals(PWCreditCardType.MASTERCARD, card.getCCType());
    }
}
