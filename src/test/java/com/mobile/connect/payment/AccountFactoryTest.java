/*
 * Checks that accounts keep their fields through the factory's string serialization and through an
 * Android Parcel, and that a serialized list with missing fields is refused.
 */
package com.mobile.connect.payment;

import static com.mobile.connect.Errors.assertError;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.util.Base64;

import com.mobile.connect.payment.credit.PWCreditCardType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountFactoryTest {

    private final PaymentParamsFactory paramsFactory = new PaymentParamsFactory();
    private final AccountFactory accountFactory = new AccountFactory();

    @Test
    public void accountListSurvivesSerialization() throws Exception {
        PWPaymentParams card = paramsFactory.createCreditCardPaymentParams(1.0, PWCurrency.EURO, "", "Max", PWCreditCardType.VISA,
                "4111111111111111", "2030", "12", "123");
        PWPaymentParams debit = paramsFactory.createNationalDirectDebitPaymentParams(1.0, PWCurrency.EURO, "", "Erika", "0532013000", "37040044", "DE", null);
        List<PWAccount> accounts = new ArrayList<PWAccount>();
        // Each call gives a one-element list; the credit card account also carries its card type,
        // while the direct debit account carries none.
        accounts.addAll(AccountFactory.createAccountSingletonArrayList(AccountType.CREDIT_CARD, PWCreditCardType.VISA, card, "cc.1"));
        accounts.addAll(AccountFactory.createAccountSingletonArrayList(AccountType.DIRECT_DEBIT, null, debit, "dd.2"));

        // Round trip through the serialized string, which also keeps the order of the list.
        List<PWAccount> restored = accountFactory.deserializeAccountList(accountFactory.serializeAccountList(accounts));

        assertEquals(2, restored.size());
        // toString shows the card type for a credit card but the account type for a direct debit,
        // followed by the holder and the number.
        assertEquals("VISA, Max, 4111111111111111", restored.get(0).toString());
        assertEquals("cc.1", ((Account) restored.get(0)).getToken());
        assertEquals("DIRECT_DEBIT, Erika, 0532013000", restored.get(1).toString());
        assertEquals(AccountType.DIRECT_DEBIT, ((Account) restored.get(1)).getAccountType());
        assertEquals("dd.2", ((Account) restored.get(1)).getToken());
    }

    @Test
    public void accountListWithMissingFieldIsIllegal() {
        // The serialized form is Base64 of JSON, so the test builds one by hand with only the
        // account type set.
        final String serialized = Base64.encodeToString("{\"accounts\":[{\"accountType\":\"DIRECT_DEBIT\"}]}".getBytes(), Base64.DEFAULT);

        assertError(1135, () -> accountFactory.deserializeAccountList(serialized));
    }

    @Test
    public void accountSurvivesParcel() {
        Account account = new Account().setHolder("Max").setDigits("1111").setValidUntil("12/2030")
                .setAccountType(AccountType.CREDIT_CARD).setCreditCardType(PWCreditCardType.AMEX).setToken("cc.1");
        Parcel parcel = Parcel.obtain();
        account.writeToParcel(parcel, 0);
        // Rewinds the parcel, because reading starts at the current position, which after writing
        // is the end.
        parcel.setDataPosition(0);

        Account restored = Account.CREATOR.createFromParcel(parcel);

        // The digits are shown as given, and the card type, not the account type, leads the text.
        assertEquals("AMEX, Max, 1111", restored.toString());
        assertEquals("12/2030", restored.getValidUntil());
        assertEquals("cc.1", restored.getToken());
    }
}
