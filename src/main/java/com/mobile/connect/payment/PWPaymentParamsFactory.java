package com.mobile.connect.payment;

import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.PWDebitCardType;

/**
 * Use the PWPaymentParamsFactory to create different payment params.
 */
public interface PWPaymentParamsFactory {

    /**
     * Generic factory method to create payment params.
     * <p/>
     * See PWCurrency for possible valid currency values.
     *
     * @param amount   is a positive number and can be fractional, has to be greater than zero.
     * @param currency has to be valid.
     * @param subject  optional subject string.
     */
    PWPaymentParams createGenericPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;

    // MARK: Credit card

    /**
     * Creates a credit card payment params object.
     * <p/>
     * See PWCreditCardType for possible valid credit card types.
     *
     * @param amount   is a positive number and can be fractional, has to be greater than zero.
     * @param currency has to be valid.
     * @param subject  optional subject string.
     */
    PWPaymentParams createCreditCardPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;

    /**
     * Creates a credit card payment params object.
     * <p/>
     * See PWCreditCardType for possible valid credit card types.
     * See PWCurrency for possible valid currency values.
     * <p/>
     * The expiry year has four characters ("yyyy") and the expiry month two ("mm").
     *
     * @param amount       is a positive number and can be fractional, has to be greater than zero.
     * @param currency     has to be valid.
     * @param subject      optional subject string.
     * @param holder       holder name.
     * @param creditCardType has to be valid.
     * @param number       credit card number.
     * @param expiryYear   in the format "yyyy", has to be valid.
     * @param expiryMonth  in the format "mm", has to be valid.
     * @param cvv          validation number of 3 or 4 digits, or null.
     */
    PWPaymentParams createCreditCardPaymentParams(double amount, PWCurrency currency, String subject, String holder,
                                                       PWCreditCardType creditCardType,
                                                       String number, String expiryYear, String expiryMonth,
                                                       String cvv) throws PWException;

    /**
     * Creates tokenization params from a credit card.
     * <p/>
     * See PWCreditCardType for possible valid credit card types.
     * <p/>
     * The expiry year has four characters ("yyyy") and the expiry month two ("mm").
     *
     * @param holder           holder name, has to be valid.
     * @param creditCardType     has to be valid.
     * @param number           credit card number, has to be valid.
     * @param expiryYear       in the format "yyyy", has to be valid.
     * @param expiryMonth      in the format "mm", has to be valid.
     * @param cvv              validation number of 3 or 4 digits, or null.
     */
    public PWPaymentParams createCreditCardTokenizationParams(String holder, PWCreditCardType creditCardType, String number, String expiryYear, String expiryMonth, String cvv) throws PWException;

    /**
     * Creates credit card payment params object from existing payment params.
     * <p/>
     * See PWCreditCardType for possible valid credit card types.
     * The expiry year has four characters ("yyyy") and the expiry month two ("mm").
     *
     * @param paymentParams object containing (amount, currency, subject).
     * @param holder holder name.
     * @param creditCardType has to be valid.
     * @param number credit card number.
     * @param expiryYear in the format "yyyy", has to be valid.
     * @param expiryMonth  in the format "mm", has to be valid.
     * @param cvv validation number of 3 or 4 digits, or null.
     */
    PWPaymentParams createCreditCardPaymentParams(PWPaymentParams paymentParams, String holder,
                                                       PWCreditCardType creditCardType,
                                                       String number, String expiryYear, String expiryMonth, String cvv) throws PWException;


    // MARK: Debit card

    /**
     * Creates a debit card params object with given card data.
     * <p/>
     * See PWDebitCardType for possible valid debit card types.
     * See PWCurrency for possible valid currency values.
     * <p/>
     * The expiry year has four characters ("yyyy") and the expiry month two ("mm").
     *
     * @param amount       is a positive number and can be fractional, has to be greater than zero.
     * @param currency     has to be valid.
     * @param subject      optional subject string.
     * @param holder       holder name.
     * @param debitCardType has to be valid.
     * @param number       debit card number.
     * @param expiryYear   in the format "yyyy", has to be valid.
     * @param expiryMonth  in the format "mm", has to be valid.
     * @param cvv          validation number of 3 or 4 digits, or null.
     */
    PWPaymentParams createDebitCardPaymentParams(double amount, PWCurrency currency, String subject, String holder,
                                                      PWDebitCardType debitCardType,
                                                      String number, String expiryYear, String expiryMonth,
                                                      String cvv) throws PWException;

    /**
     * Creates a debit card payment params object.
     * <p/>
     * See PWCurrency for possible valid currency values.
     *
     * @param amount   is a positive number and can be fractional, has to be greater than zero.
     * @param currency has to be valid.
     * @param subject  optional subject string.
     */
    PWPaymentParams createDebitCardPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;

    /**
     * Creates tokenization params from a debit card.
     * <p/>
     * See PWDebitCardType for possible debit card values.
     * <p/>
     * The expiry year has four characters ("yyyy") and the expiry month two ("mm").
     *
     * @param holder           holder name, has to be valid.
     * @param debitCardType      has to be valid.
     * @param number           debit card number, has to be valid.
     * @param expiryYear       in the format "yyyy", has to be valid.
     * @param expiryMonth      in the format "mm", has to be valid.
     * @param cvv              validation number of 3 or 4 digits, or null.
     */
    public PWPaymentParams createDebitCardTokenizationParams(String holder, PWDebitCardType debitCardType, String number, String expiryYear, String expiryMonth, String cvv) throws PWException;

    /**
     * Creates debit card payment params object from existing payment params.
     * <p/>
     * See PWDebitCardType for possible valid debit card types.
     * The expiry year has four characters ("yyyy") and the expiry month two ("mm").
     *
     * @param paymentParams object containing (amount, currency, subject).
     * @param holder holder name.
     * @param debitCardType has to be valid.
     * @param number debit card number.
     * @param expiryYear  in the format "yyyy", has to be valid.
     * @param expiryMonth in the format "mm", has to be valid.
     * @param cvv validation number of 3 or 4 digits, or null.
     */
    public PWPaymentParams createDebitCardPaymentParams(PWPaymentParams paymentParams,
                                                             String holder, PWDebitCardType debitCardType, String number, String expiryYear, String expiryMonth, String cvv) throws PWException;


    // MARK: National Direct Debit

    /**
     * Creates a national direct debit params object with given account data.
     * <p/>
     * See PWCurrency for possible valid currency values.
     *
     * @param amount   is a positive number and can be fractional, has to be greater than zero.
     * @param currency has to be valid.
     * @param subject  optional subject string.
     * @param holder        holder name.
     * @param accountNumber account number
     * @param bankCode      has to be valid.
     * @param bankCountry   country of the bank, two letters (ISO 3166-1).
     * @param bankName      name of the bank, optional.
     */
    PWPaymentParams createNationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject,
    		String holder, String accountNumber, String bankCode, String bankCountry, String bankName) throws PWException;

    /**
     * Creates national direct debit params from an existing payment params containing (amount, currency, subject).
     *
     * @param paymentParams an existing payment params containing (amount, currency, subject)
     * @param holder holder name
     * @param accountNumber account number
     * @param bankCode bank code
     * @param bankCountry country of the bank, two letters (ISO 3166-1)
     * @param bankName name of the bank, optional
     */
    PWPaymentParams createNationalDirectDebitPaymentParams(PWPaymentParams paymentParams,
    		String holder, String accountNumber, String bankCode, String bankCountry, String bankName) throws PWException;

    /**
     * Creates a national direct debit payment params from (amount, currency, subject).
     * <p/>
     * See PWCurrency for possible valid currency values.
     *
     * @param amount   is a positive number and can be fractional, has to be greater than zero.
     * @param currency has to be valid.
     * @param subject  optional subject string.
     */
    PWPaymentParams createNationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;

    // MARK: International Direct Debit

    /**
     * Creates an international direct debit tokenization params.
     *
     * @param accountHolder account holder of the account
     * @param iban iban of the account
     * @param bic bic of the account
     * @param bankCountry country of the bank
     */
    public PWPaymentParams createInternationalDirectDebitTokenizationParams(String accountHolder, String iban, String bic, String bankCountry) throws PWException;

    /**
     * Creates an international direct debit tokenization params.
     *
     * @param iban iban of the account
     * @param bic bic of the account
     * @param accountHolder account holder of the account
     * @param mandateId new mandate or existing mandate
     * @param dueDate due date of the mandate
     * @param dateOfSignature date the mandate was signed
     */
    public PWPaymentParams createInternationalDirectDebitTokenizationParams(String iban, String bic, String accountHolder, String mandateId, String dueDate, String dateOfSignature) throws PWException;

    /**
     * Creates a international direct debit payment params.
     *
     * @param paymentParams object containing (amount, currency, subject).
     * @param accountHolder: account holder
     * @param iban: IBAN
     * @param bic: BIC
     * @param bankCountry: country of the bank
     * @param bankName: name of the bank
     */
    public PWPaymentParams createInternationalDirectDebitPaymentParams(PWPaymentParams paymentParams, String accountHolder, String iban, String bic, String bankCountry, String bankName) throws PWException;

    /**
     * Creates an international direct debit params.
     *
     * @param accountHolder: account holder
     * @param iban: IBAN
     * @param bic: BIC
     * @param bankCountry: country of the bank
     * @param bankName: name of the bank
     */
    PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject,
                                                                     String accountHolder, String iban, String bic, String bankCountry, String bankName) throws PWException;

    /**
     * Creates an international direct debit params.
     *
     * @param amount   is a positive number and can be fractional, has to be greater than zero.
     * @param currency has to be valid.
     * @param subject  optional subject string.
     * @param iban: IBAN
     * @param bic: BIC
     * @param accountHolder: account holder
     * @param mandateId: new mandate or existing mandate
     * @param dueDate: due date of the mandate
     * @param dateOfSignature: date the mandate was signed
     */
    PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject,
                                                                     String iban, String bic,
                                                                     String accountHolder, String mandateId, String dueDate, String dateOfSignature) throws PWException;

    /**
     * Creates an international direct debit params.
     *
     * @param amount   is a positive number and can be fractional, has to be greater than zero.
     * @param currency has to be valid.
     * @param subject  optional subject string.
     */
    public PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;

    // MARK: Payment with token

    /**
     * Creates a payment params object with a previous generate token.
     * <p/>
     * See PWCurrency for possible valid currency values.
     *
     * @param token the token which was obtained before.
     * @param amount   is a positive number and can be fractional, has to be greater than zero.
     * @param currency has to be valid.
     * @param subject  optional subject string.
     */
    PWPaymentParams createTokenPaymentParams(String token, double amount, PWCurrency currency, String subject) throws PWException;

    /**
     * Creates a token payment params with given data.
     * <p/>
     * See PWCurrency for possible valid currency values.
     *
     * @param amount       is a positive number and can be fractional, has to be greater than zero.
     * @param currency     has to be valid.
     *
     * @param subject      optional subject string.
     * @param token        the token which was obtained before.
     */
    public PWPaymentParams createTokenPaymentParams(double amount, PWCurrency currency, String subject, String token) throws PWException;

    /**
     * Creates a token payment params object with a previous generate token.
     * <p/>
     * See PWCurrency for possible valid currency values.
     *
     * @param paymentParams object containing (amount, currency, subject).
     * @param token the token which was obtained before.
     */
    PWPaymentParams createTokenPaymentParams(PWPaymentParams paymentParams, String token) throws PWException;

    /**
     * Latitude and longitude are passed as doubles and accuracy as an int. The location's getters
     * later return them as Strings.
     */
    PWPaymentLocation createPaymentLocation(double latitude, double longitude, int accuracy);
}
