/*
 * Builds payment parameter objects for each supported way of paying. Every creation method except
 * createPaymentLocation returns a PaymentParams made with a scheme chosen by the method. The short
 * amount-currency-subject forms pick a BLANK_ scheme and add nothing more, and the forms with
 * instrument details pick the matching full scheme and pass those details to a scheme-specific
 * helper. The forms taking a generic params object copy its amount, currency, subject and customer
 * details first. Tokenization methods reuse the full creation methods with a fixed amount of 0.01
 * in PWCurrency.EURO, and the PaymentParams constructor's checks always run before any helper is
 * called.
 */
package com.mobile.connect.payment;

import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.debit.PWDebitCardType;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.payment.directdebit.NationalDirectDebitParams;
import com.mobile.connect.payment.token.TokenParams;

/**
 * Default implementation of the <code>PWPaymentParamsFactory</code>
 */
public class PaymentParamsFactory implements PWPaymentParamsFactory {

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createGenericPaymentParams(final double amount, final PWCurrency currency, final String subject)
            throws PWException {
        // GENERIC carries no instrument; the result can later be passed to the overloads that take
        // genericParams to produce a scheme-specific object.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.GENERIC, subject);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createCreditCardPaymentParams(final double amount, final PWCurrency currency, final String subject, final String name,
            final PWCreditCardType ccType, final String ccNumber, final String ccYear, final String ccMonth, final String ccCVV)
            throws PWException {
        // The params object is built first, so the helper receives an object whose amount,
        // currency and scheme have already been through the constructor's checks.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.CREDIT_CARD, subject);
        CreditCardParams.addCreditCardParams(params, name, ccType, ccNumber, ccYear, ccMonth, ccCVV);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createCreditCardPaymentParams(final PWPaymentParams genericParams, final String name, final PWCreditCardType ccType,
			final  String ccNumber, final String ccYear, final String ccMonth, final String ccCVV) throws PWException {
        // The copy constructor takes amount, currency, subject, customer fields, location, capture
        // method and criteria from genericParams, but sets CREDIT_CARD in place of the source's
        // scheme.
        PaymentParams params = new PaymentParams(genericParams, PWPaymentScheme.CREDIT_CARD);
        CreditCardParams.addCreditCardParams(params, name, ccType, ccNumber, ccYear, ccMonth, ccCVV);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createCreditCardPaymentParams(final double amount, final PWCurrency currency, final String subject)
            throws PWException {
        // This overload takes no card data, so the scheme is BLANK_CREDIT_CARD instead of
        // CREDIT_CARD.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.BLANK_CREDIT_CARD, subject);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createNationalDirectDebitPaymentParams(final double amount,final  PWCurrency currency, final String subject,
            final String name, final String bankAccountNumber, final String bankIdentifier, final String bankCountry, final String bankName)
            throws PWException {
        PWPaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.DIRECT_DEBIT_NATIONAL, subject);
        // Uses the same national direct debit helper as the generic-based overload below; only the
        // way the base object is built differs.
        NationalDirectDebitParams.addDirectDebitParams(params, name, bankAccountNumber, bankIdentifier, bankCountry, bankName);
        return params;
    }



    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createNationalDirectDebitPaymentParams(final PWPaymentParams genericParams, final String name,
            final String bankAccountNumber, final String bankIdentifier, final String bankCountry, final String bankName) throws PWException {
        PWPaymentParams params = new PaymentParams(genericParams, PWPaymentScheme.DIRECT_DEBIT_NATIONAL);
        NationalDirectDebitParams.addDirectDebitParams(params, name, bankAccountNumber, bankIdentifier, bankCountry, bankName);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createNationalDirectDebitPaymentParams(final double amount, final PWCurrency currency, final String subject)
            throws PWException {
        // Without account details the scheme is BLANK_DIRECT_DEBIT_NATIONAL.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.BLANK_DIRECT_DEBIT_NATIONAL, subject);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createInternationalDirectDebitPaymentParams(final double amount, final PWCurrency currency, final String subject,
            final String name, final String iban, final String bic, final String bankCountry, final String bankName)
            throws PWException {
        PWPaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL, subject);
        // This helper overload takes name, IBAN, BIC, bank country and bank name; the
        // mandate-based overload further down calls a different one with seven arguments.
        InternationalDirectDebitParams.addDirectDebitParams(params, name, iban, bic, bankCountry, bankName);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createInternationalDirectDebitPaymentParams(final PWPaymentParams genericParams, final String name, final String iban,
            final String bic, final String bankCountry, final String bankName) throws PWException {
        PWPaymentParams params = new PaymentParams(genericParams, PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL);
        InternationalDirectDebitParams.addDirectDebitParams(params, name, iban, bic, bankCountry, bankName);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createInternationalDirectDebitPaymentParams(final double amount, final PWCurrency currency, final String subject)
            throws PWException {
        // Without account details the scheme is BLANK_DIRECT_DEBIT_INTERNATIONAL.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.BLANK_DIRECT_DEBIT_INTERNATIONAL, subject);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createInternationalDirectDebitPaymentParams(final double amount, final PWCurrency currency, final String subject,
            final String iban, final String bic, final String accountholderName,final String mandateID,final String dueDate,final String dateOfSignature)
            throws PWException {
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL, subject);
        // Passes IBAN, BIC, account holder, mandate ID, due date and date of signature to the
        // mandate form of the helper. The scheme is the same full DIRECT_DEBIT_INTERNATIONAL used
        // by the bank-name form.
        InternationalDirectDebitParams.addDirectDebitParams(params, iban, bic, accountholderName, mandateID, dueDate, dateOfSignature);
        return params;
    }
    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createInternationalDirectDebitTokenizationParams(final String iban,final String bic,final String accountholderName,final String mandateID,final String dueDate,final String dateOfSignature) throws PWException {
        // Tokenization reuses the mandate-based creation with a fixed amount of 0.01 EURO and the
        // subject "direct debit tokenization"; the other tokenization methods pass an empty
        // subject.
        return this.createInternationalDirectDebitPaymentParams(0.01, PWCurrency.EURO, "direct debit tokenization", iban, bic, accountholderName, mandateID, dueDate, dateOfSignature);
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentLocation createPaymentLocation(final double latitude, final double longitude, final int accuracy) {
        // PaymentLocation clamps accuracy below zero to 0 and stores the coordinates as
        // US-formatted text.
        return new PaymentLocation(latitude, longitude, accuracy);
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createTokenPaymentParams(final String tokenID,final double amount,final PWCurrency currency,final String subject) throws PWException {
        // This overload and the next build the same object and differ only in whether tokenID
        // comes first or last in the argument list.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.TOKEN, subject);
        TokenParams.addTokenParams(params, tokenID);
        return params;
    }
    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createTokenPaymentParams(final double amount, final PWCurrency currency, final String subject,final String tokenID ) throws PWException {
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.TOKEN, subject);
        TokenParams.addTokenParams(params, tokenID);
        return params;
    }
    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createTokenPaymentParams(final PWPaymentParams genericParams, final String tokenID) throws PWException {
        // Amount, currency, subject and customer details come from genericParams; only the scheme
        // changes, to TOKEN, before the token is added.
        PaymentParams params = new PaymentParams(genericParams, PWPaymentScheme.TOKEN);
        TokenParams.addTokenParams(params, tokenID);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createCreditCardTokenizationParams(final String name,final PWCreditCardType ccType,final String ccNumber,final String ccYear,final String ccMonth, final String ccCVV) throws PWException {
        // A card tokenization request is an ordinary CREDIT_CARD payment of 0.01 EURO with an
        // empty subject, so it goes through the same checks and card helper.
        return this.createCreditCardPaymentParams(0.01, PWCurrency.EURO, "", name, ccType, ccNumber, ccYear, ccMonth, ccCVV);
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createDebitCardPaymentParams(final double amount, final PWCurrency currency, final String subject) throws PWException {
        // Without card data the scheme is BLANK_DEBIT_CARD.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.BLANK_DEBIT_CARD, subject);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createDebitCardPaymentParams(final double amount, final PWCurrency currency, final String subject, final String name,final  PWDebitCardType type,
            final String number, final String expiryYear, final String expiryMonth, final String CVV) throws PWException {
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.DEBIT_CARD, subject);
        // Card details go to the debit card helper, which receives the params object after the
        // constructor's checks have run.
        DebitCardParams.addDebitCardParams(params, name, type, number, expiryYear, expiryMonth, CVV);
        return params;
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createInternationalDirectDebitTokenizationParams(final String name, final String iban,final String bic,final String bankCountry) throws PWException {
        // The bank name is passed as the empty string, and the amount and currency are fixed at
        // 0.01 EURO.
        return this.createInternationalDirectDebitPaymentParams(0.01, PWCurrency.EURO, "", name, iban, bic, bankCountry,"");
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createDebitCardTokenizationParams(final String name,final PWDebitCardType type,final String number,final String expiryYear,final String expiryMonth,final  String CVV) throws PWException {
        // Debit card tokenization is a DEBIT_CARD payment of 0.01 EURO with an empty subject.
        return this.createDebitCardPaymentParams(0.01, PWCurrency.EURO, "", name, type, number, expiryYear, expiryMonth, CVV);
    }

    /**
     * {@inheritDoc}
     */
    public PWPaymentParams createDebitCardPaymentParams(PWPaymentParams genericParams, String name, PWDebitCardType type, String number, String expiryYear, String expiryMonth, String CVV) throws PWException {
        // Like the generic-based credit card overload, this copies the generic object's details
        // and replaces its scheme, here with DEBIT_CARD.
        PaymentParams params = new PaymentParams(genericParams, PWPaymentScheme.DEBIT_CARD);
        DebitCardParams.addDebitCardParams(params, name, type, number, expiryYear, expiryMonth, CVV);
        return params;
    }

}
