/*
 * Checks that the payment params factory normalizes the input it keeps and rejects each bad field
 * with its own error code, for cards, direct debit, tokens and generic params. Rejections are
 * tested by changing one field of a valid call at a time, so the expected code belongs to that
 * field. Wrappers such as CreditCardParams.wrapAround read the scheme-specific fields back out of
 * a PWPaymentParams.
 */
package com.mobile.connect.payment;

import static com.mobile.connect.Errors.PROFILE_TOKEN;
import static com.mobile.connect.Errors.assertError;
import static org.junit.Assert.assertEquals;

import com.mobile.connect.PWConnect;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.debit.PWDebitCardType;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.payment.directdebit.NationalDirectDebitParams;
import com.mobile.connect.payment.token.TokenParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentParamsFactoryTest {

    private static final String IBAN = "DE89370400440532013000";
    private static final PWCurrency EUR = PWCurrency.EURO;

    private PWPaymentParamsFactory factory;

    @Before
    public void setUp() throws Exception {
        // The factory comes from a provider, as an app would get it.
        factory = PWConnect.getProvider(RuntimeEnvironment.getApplication(), PWConnect.PWProviderMode.TEST, "app", PROFILE_TOKEN)
                .getPaymentParamsFactory();
    }

    @Test
    public void creditCardParamsAreCheckedAndKept() throws Exception {
        // The dashes in the number are dropped, as the assertion on getCCNumber shows.
        PWPaymentParams params = factory.createCreditCardPaymentParams(10.0, EUR, "shirt", "Max", PWCreditCardType.VISA,
                "4111-1111-1111-1111", "2030", "12", "123");
        CreditCardParams card = CreditCardParams.wrapAround(params);

        assertEquals(PWPaymentScheme.CREDIT_CARD, params.getScheme());
        assertEquals("4111111111111111", card.getCCNumber());
        assertEquals("12", card.getCCMonth());
        assertEquals("2030", card.getCCYear());
        assertEquals(PWCreditCardType.VISA, card.getCCType());

        // Each call below differs from the valid one in one field: an empty holder, a number
        // changed only in its last digit, a one-digit month, a two-digit year, a two-digit CVV,
        // and a null card type.
        assertError(1112, () -> factory.createCreditCardPaymentParams(10.0, EUR, "", "", PWCreditCardType.VISA, "4111111111111111", "2030", "12", "123"));
        assertError(1111, () -> factory.createCreditCardPaymentParams(10.0, EUR, "", "Max", PWCreditCardType.VISA, "4111111111111112", "2030", "12", "123"));
        assertError(1122, () -> factory.createCreditCardPaymentParams(10.0, EUR, "", "Max", PWCreditCardType.VISA, "4111111111111111", "2030", "1", "123"));
        assertError(1123, () -> factory.createCreditCardPaymentParams(10.0, EUR, "", "Max", PWCreditCardType.VISA, "4111111111111111", "30", "12", "123"));
        assertError(1124, () -> factory.createCreditCardPaymentParams(10.0, EUR, "", "Max", PWCreditCardType.VISA, "4111111111111111", "2030", "12", "12"));
        assertError(1125, () -> factory.createCreditCardPaymentParams(10.0, EUR, "", "Max", null, "4111111111111111", "2030", "12", "123"));
    }

    @Test
    public void debitCardParamsAreCheckedAndKept() throws Exception {
        // A null CVV is kept as an empty string.
        DebitCardParams card = DebitCardParams.wrapAround(factory.createDebitCardPaymentParams(10.0, EUR, "", "Max", PWDebitCardType.MAESTRO,
                "6759649826438453", "2030", "07", null));

        assertEquals("6759649826438453", card.getNumber());
        assertEquals("07", card.getExpiryMonth());
        assertEquals("", card.getCVV());

        // Debit cards share the number and month codes with credit cards, but a null card type
        // gives 1126 instead of 1125.
        assertError(1111, () -> factory.createDebitCardPaymentParams(10.0, EUR, "", "Max", PWDebitCardType.MAESTRO, "6759 6498", "2030", "07", null));
        assertError(1122, () -> factory.createDebitCardPaymentParams(10.0, EUR, "", "Max", PWDebitCardType.MAESTRO, "6759649826438453", "2030", "7", null));
        assertError(1126, () -> factory.createDebitCardPaymentParams(10.0, EUR, "", "Max", null, "6759649826438453", "2030", "07", null));
    }

    @Test
    public void debitCardFromGenericParamsHasDebitCardScheme() throws Exception {
        PWPaymentParams generic = factory.createGenericPaymentParams(10.0, EUR, "ticket");
        generic.setCustomerGivenName("Max");

        // Builds on generic params: the scheme switches to DEBIT_CARD while the given name set on
        // the generic params stays.
        PWPaymentParams params = factory.createDebitCardPaymentParams(generic, "Max", PWDebitCardType.MAESTRO, "6759649826438453", "2030", "07", "123");
        DebitCardParams card = DebitCardParams.wrapAround(params);

        assertEquals(PWPaymentScheme.DEBIT_CARD, params.getScheme());
        assertEquals("6759649826438453", card.getNumber());
        assertEquals("2030", card.getExpiryYear());
        assertEquals("07", card.getExpiryMonth());
        assertEquals(PWDebitCardType.MAESTRO, card.getType());
        assertEquals("Max", params.getCustomerGivenName());
    }

    @Test
    public void directDebitParamsAreCheckedAndKept() throws Exception {
        NationalDirectDebitParams national = NationalDirectDebitParams.wrapAround(
                factory.createNationalDirectDebitPaymentParams(10.0, EUR, "", "Max", "0532-013000", "37040044", "DE", null));
        assertEquals("0532013000", national.getBankAccountNumber());
        assertEquals("", national.getBankName());

        // A non-numeric bank code and a three-letter country code are each refused.
        assertError(1114, () -> factory.createNationalDirectDebitPaymentParams(10.0, EUR, "", "Max", "0532013000", "BANK", "DE", null));
        assertError(1113, () -> factory.createNationalDirectDebitPaymentParams(10.0, EUR, "", "Max", "0532013000", "37040044", "DEU", null));

        InternationalDirectDebitParams sepa = InternationalDirectDebitParams.wrapAround(
                factory.createInternationalDirectDebitPaymentParams(10.0, EUR, "", "Max", IBAN, "COBADEFFXXX", "DE", "Bank"));
        assertEquals(IBAN, sepa.getIBAN());
        assertEquals("COBADEFFXXX", sepa.getBIC());

        // This IBAN differs from the valid one only in its check digits; in the next call only the
        // BIC, which has 9 characters, is wrong.
        assertError(1111, () -> factory.createInternationalDirectDebitPaymentParams(10.0, EUR, "", "Max", "DE00370400440532013000", "", "DE", null));
        assertError(1114, () -> factory.createInternationalDirectDebitPaymentParams(10.0, EUR, "", "Max", IBAN, "COBADEFFX", "DE", null));

        // This overload takes its arguments in another order: IBAN, BIC, holder, mandate
        // identifier and two dates. The lower-case, spaced IBAN is stored in upper case without
        // spaces.
        InternationalDirectDebitParams mandate = InternationalDirectDebitParams.wrapAround(factory.createInternationalDirectDebitPaymentParams(
                10.0, EUR, "", "de89 3704 0044 0532 0130 00", null, "Max", "M-1", "2030-01-01", "2026-12-01"));
        assertEquals(IBAN, mandate.getIBAN());
        assertEquals("M-1", mandate.getMandateID());

        // The mandate overload reports a bad IBAN as 1135 and a bad BIC as 1136, not 1111 and
        // 1114. Dots, unlike spaces, are not removed, so the dotted IBAN is refused.
        assertError(1135, () -> factory.createInternationalDirectDebitPaymentParams(10.0, EUR, "", "DE00370400440532013000", null, "Max", "M-1", null, null));
        assertError(1136, () -> factory.createInternationalDirectDebitPaymentParams(10.0, EUR, "", IBAN, "COBADEFFX", "Max", "M-1", null, null));
        assertError(1135, () -> factory.createInternationalDirectDebitPaymentParams(10.0, EUR, "", "DE89.3704.0044.0532.0130.00", null, "Max", "M-1", null, null));
    }

    @Test
    public void everyCurrencyIsFoundByItsOwnCode() {
        // Fails if two currencies share an identifier, because getByIdentifier would then return
        // the same constant for both and the check would fail for one of them.
        for (PWCurrency currency : PWCurrency.values()) {
            assertEquals(currency, PWCurrency.getByIdentifier(currency.getIdentifier()));
        }
    }

    @Test
    public void tokenParamsKeepGenericDetails() throws Exception {
        PWPaymentParams generic = factory.createGenericPaymentParams(3.5, EUR, "coffee");
        generic.setCustomerEmail("max@example.org");
        generic.addCriterion("table", "7");

        // The customer email, criteria and amount set on the generic params carry over to the
        // token params.
        PWPaymentParams params = factory.createTokenPaymentParams(generic, "cc.abc");

        assertEquals(PWPaymentScheme.TOKEN, params.getScheme());
        assertEquals("cc.abc", TokenParams.wrapAround(params).getToken());
        assertEquals("max@example.org", params.getCustomerEmail());
        assertEquals("7", params.getCriterions().get("table"));
        assertEquals(3.5, params.getAmount(), 0.0);
    }

    @Test
    public void maskKeepsLastFourCharacters() throws Exception {
        CreditCardParams card = CreditCardParams.wrapAround(factory.createCreditCardPaymentParams(10.0, EUR, "", "Max", PWCreditCardType.VISA,
                "4111111111111111", "2030", "12", "123"));
        // mask leaves only the last four digits of the number and empties the CVV.
        card.mask();
        assertEquals("1111", card.getCCNumber());
        assertEquals("", card.getCCCVV());

        InternationalDirectDebitParams sepa = InternationalDirectDebitParams.wrapAround(
                factory.createInternationalDirectDebitPaymentParams(10.0, EUR, "", "Max", IBAN, "", "DE", null));
        // The IBAN is masked the same way, down to its last four characters.
        sepa.mask();
        assertEquals("3000", sepa.getIBAN());
    }
}
