package com.mobile.connect.payment.directdebit;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;

/**
 * Parameter class to access the payment information of a direct debit transaction.
 */
public final class NationalDirectDebitParams implements INationalDirectDebitParams {
    /**
     * These two keys are the same strings as in InternationalDirectDebitParams, so both classes
     * read and write the same holder name and bank name entries.
     */
    protected static final String KEY_DD_BANK_NAME = "dd_bank_name";
    protected static final String KEY_DD_NAME = "dd_name";
    private static final String KEY_DD_BANK_IDENTIFIER = "dd_bank_identifier";
    private static final String KEY_DD_BANK_ACCOUNT = "dd_account_number";
    private static final String KEY_DD_BANK_COUNTRY = "dd_bank_country";

    /**
     * All values live in the map of the wrapped object; this class only reads and writes that map.
     */
    private PWPaymentParams _wrappedAround;

    /**
     * Adds the payment data for a national Direct Debit transaction to the {@link PWPaymentParams}-object. All values are
     * mandatory, except for the 'bankName'-parameter.
     *
     * @param params             The {@link PWPaymentParams}-object.
     * @param name               The name of the owner of the bank account.
     * @param bankAccountNumber  The bank account number.
     * @param bankIdentifier     A bank identifier.
     * @param bankCountryCode    The country code of the host country.
     * @param bankName           (optional) A bank name.
     * @throws PWException The check of one of the parameters failed.
     */
    public static void addDirectDebitParams(PWPaymentParams params, String name, String bankAccountNumber, String bankIdentifier, String bankCountryCode, String bankName) throws PWException {
        PWException.checkNotNull(name, PWError._getPaymentParamAccountHolderError());
        PWException.checkArgument(name.length() > 0, PWError._getPaymentParamAccountHolderError());

        PWException.checkNotNull(bankAccountNumber, PWError._getPaymentParamAccountNumberError());
        // Only digits and hyphens are accepted; spaces and letters make the check fail.
        PWException.checkArgument(bankAccountNumber.matches("[0-9-]+"), PWError._getPaymentParamAccountNumberError());

        // Hyphens are removed before the length check, so an input of only hyphens such as "---"
        // is rejected as empty.
        bankAccountNumber = bankAccountNumber.replace("-", "");

        PWException.checkArgument(bankAccountNumber.length() > 0, PWError._getPaymentParamAccountNumberError());

        PWException.checkNotNull(bankIdentifier, PWError._getPaymentParamBankCodeError());
        // The bank identifier follows the same rules as the account number: digits and hyphens
        // only, stored with the hyphens removed.
        PWException.checkArgument(bankIdentifier.matches("[0-9-]+"), PWError._getPaymentParamBankCodeError());

        bankIdentifier = bankIdentifier.replace("-", "");

        PWException.checkArgument(bankIdentifier.length() > 0, PWError._getPaymentParamBankCodeError());

        PWException.checkNotNull(bankCountryCode, PWError._getPaymentParamCountryCodeError());
        // Only the length is checked, so any two characters pass.
        PWException.checkArgument(bankCountryCode.length() == 2, PWError._getPaymentParamCountryCodeError());

        NationalDirectDebitParams wrappedParams = NationalDirectDebitParams.wrapAround(params);

        wrappedParams.setName(name);
        wrappedParams.setBankIdentifier(bankIdentifier);
        wrappedParams.setBankAccountNumber(bankAccountNumber);
        wrappedParams.setBankCountryCode(bankCountryCode);

        // A null bank name is stored as an empty string.
        if (bankName != null) {
            wrappedParams.setBankName(bankName);
        } else {
            wrappedParams.setBankName("");
        }
    }

    /**
     * Wraps an {@link PWPaymentParams}-object and returns a {@link NationalDirectDebitParams}-object.
     *
     * @param params The {@link PWPaymentParams}-object.
     * @return The {@link NationalDirectDebitParams}-object.
     */
    public static NationalDirectDebitParams wrapAround(PWPaymentParams params) {
        return new NationalDirectDebitParams(params);
    }

    /**
     * Constructor of {@link NationalDirectDebitParams}.
     *
     * @param baseParams The {@link PWPaymentParams}-object for initialization.
     */
    private NationalDirectDebitParams(PWPaymentParams baseParams) {
        this._wrappedAround = baseParams;
    }

    @Override
    public void mask() {
        // Without an account number there is nothing to mask.
        if (getBankAccountNumber() == null) {
            return;
        }

        String oldAcc = getBankAccountNumber();
        // Only the last four digits are kept, so "1234567890" becomes "7890"; a number of four
        // digits or fewer is stored unchanged.
        String newAcc = oldAcc.substring(oldAcc.length() > 4 ? oldAcc.length() - 4 : 0);

        // The masked value replaces the full account number in the wrapped object, so the full
        // number cannot be read back afterwards.
        setBankAccountNumber(newAcc);
    }

    /**
     * Gets an bank identifier. (BSB or BLZ)
     *
     * @return The bank identifier.
     */
    @Override
    public String getBankIdentifier() {
        return this._wrappedAround.getParams().get(KEY_DD_BANK_IDENTIFIER);
    }

    /**
     * Sets the bank code.
     *
     * @param bankIdentifier The bank code.
     */
    private void setBankIdentifier(String bankIdentifier) {
        this._wrappedAround.getParams().put(KEY_DD_BANK_IDENTIFIER, bankIdentifier);
    }

    /**
     * Gets the bank account number.
     *
     * @return The bank account number.
     */
    @Override
    public String getBankAccountNumber() {
        return this._wrappedAround.getParams().get(KEY_DD_BANK_ACCOUNT);
    }

    /**
     * Sets the bank account number.
     *
     * @param bankAccountNumber The bank account number.
     */
    private void setBankAccountNumber(String bankAccountNumber) {
        this._wrappedAround.getParams().put(KEY_DD_BANK_ACCOUNT, bankAccountNumber);
    }

    /**
     * Gets the country code of the host country.
     */
    @Override
    public String getBankCountryCode() {
        return this._wrappedAround.getParams().get(KEY_DD_BANK_COUNTRY);
    }

    /**
     * Sets the country code of the host country.
     *
     * @param bankCountryCode The country code of the host country.
     */
    private void setBankCountryCode(String bankCountryCode) {
        this._wrappedAround.getParams().put(KEY_DD_BANK_COUNTRY, bankCountryCode);
    }

    /**
     * Gets the name of the bank account owner.
     *
     * @return The name of the bank account owner.
     */
    @Override
    public String getName() {
        return this._wrappedAround.getParams().get(KEY_DD_NAME);
    }

    /**
     * Sets the name of the owner of the bank account.
     *
     * @param name The name of the owner of the bank account.
     */
    private void setName(String name) {
        this._wrappedAround.getParams().put(KEY_DD_NAME, name);
    }

    /**
     * Gets the name of the bank.
     *
     * @return The bank name.
     */
    @Override
    public String getBankName() {
        return this._wrappedAround.getParams().get(KEY_DD_BANK_NAME);
    }

    /**
     * Sets the name of the bank.
     *
     * @param bankName The bank name.
     */
    private void setBankName(String bankName) {
        this._wrappedAround.getParams().put(KEY_DD_BANK_NAME, bankName);
    }
}
