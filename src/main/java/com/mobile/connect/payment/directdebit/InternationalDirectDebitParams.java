package com.mobile.connect.payment.directdebit;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PaymentParams;

import java.math.BigInteger;

/**
 * Parameter class to access the payment information of an international direct debit transaction.
 */
public final class InternationalDirectDebitParams implements IInternationalDirectDebitParams {

	/**
	 * Both direct debit classes use the same keys for bank name and holder name, so national and
	 * international data written to one params object share these two entries.
	 */
	protected static final String KEY_DD_BANK_NAME = "dd_bank_name";
	protected static final String KEY_DD_NAME = "dd_name";
	private static final String KEY_DD_IBAN = "dd_iban";
	private static final String KEY_DD_BIC = "dd_bic";
	private static final String KEY_DD_BANK_COUNTRY = "dd_bank_country";
	private static final String KEY_DD_DATE_OF_SIGNATURE = "dd_date_of_signature";
	private static final String KEY_DD_DUE_DATE = "dd_due_date";
	private static final String KEY_DD_MANDATE_ID = "dd_mandate_id";


	/**
	 * The wrapper holds no state of its own; every getter and setter reads or writes the map of
	 * this object, so several wrappers of one object see the same values.
	 */
	private PWPaymentParams _wrappedAround;

	/**
	 * Adds the payment data for an International Direct Debit transaction to the {@link PWPaymentParams}-object.
	 * All values are mandatory (except for the bank name and bank BIC).
	 *
	 * @param params             The {@link PWPaymentParams}-object.
	 * @param name               The name of the owner of the bank account.
	 * @param iban               The IBAN of the bank account.
	 * @param bic                The BIC of the bank account.
	 * @param bankCountryCode    The country code of the host country.
	 * @param bankName           (optional) The name of the bank.
	 * @throws PWException The check of one of the parameters failed.
	 */
	public static void addDirectDebitParams(PWPaymentParams params, String name, String iban, String bic, String bankCountryCode, String bankName) throws PWException {

		// Null is checked before length so that a missing name fails with the account holder error
		// rather than a NullPointerException.
		PWException.checkNotNull(name, PWError._getPaymentParamAccountHolderError());
		PWException.checkArgument(name.length() > 0, PWError._getPaymentParamAccountHolderError());


		PWException.checkNotNull(iban, PWError._getPaymentParamAccountNumberError());
		// Only uppercase letters, digits and hyphens pass this check, so an IBAN with spaces or
		// lowercase letters is rejected here even though cleanIban would have removed or converted
		// them.
		PWException.checkArgument(iban.matches("[0-9A-Z-]+"), PWError._getPaymentParamAccountNumberError());

		// Hyphens are removed before the length and checksum tests; an input of only hyphens such
		// as "--" passes the pattern but is empty here and fails.
		iban = cleanIban(iban);
		PWException.checkArgument(iban.length() > 0, PWError._getPaymentParamAccountNumberError());
		PWException.checkArgument(validateIBAN(iban), PWError._getPaymentParamAccountNumberError());

		PWException.checkNotNull(bic, PWError._getPaymentParamBankCodeError());
		// An empty BIC passes this pattern, which allows the BIC to be left out.
		PWException.checkArgument(bic.matches("[0-9A-Z-]*"), PWError._getPaymentParamBankCodeError());

		bic = cleanBic(bic);
		// After cleaning, the BIC must be empty, or 8 or 11 characters long; for example
		// "DEUTDEFF" has 8 and passes, while a 9 character value fails.
		PWException.checkArgument((bic.length() == 0 | bic.length() == 8 | bic.length() == 11), PWError._getPaymentParamBankCodeError());

		InternationalDirectDebitParams wrappedParams = wrapAround(params);

		wrappedParams.setName(name);
		wrappedParams.setIBAN(iban);
		wrappedParams.setBIC(bic);
		wrappedParams.setBankCountryCode(bankCountryCode);

		// A null bank name is stored as an empty string, so getBankName returns "" rather than
		// null after this method.
		if (bankName != null) {
			wrappedParams.setBankName(bankName);
		} else {
			wrappedParams.setBankName("");
		}
	}

	/**
	 * Spaces and hyphens are removed and letters upper-cased, so "de89-3704" becomes "DE893704".
	 */
	private static String cleanIban(String iban){
		return iban.replace(" ", "")
				.replace("-", "")
				.toUpperCase();
	}

	private static String cleanBic(String bic) {
		return bic.replace(" ", "")
				.replace("-", "")
				.toUpperCase();
	}

	/**
	 * Adds the payment data for an International Direct Debit transaction to the {@link PaymentParams}-object.
	 * All values are optional except for the IBAN.
	 *
	 * @param params             The {@link PaymentParams}-object.
	 * @param iban               The IBAN of the bank account.
	 * @param bic                The BIC of the bank account.
	 * @param accountholderName  The name of the owner of the bank account.
	 * @param mandateID          The ID of the mandate.
	 * @param dueDate            The due date of the mandate.
	 * @param dateOfSignature    The date of the signature of the mandate.
	 * @throws PWException The check of one of the parameters failed.
	 */
	 public static void addDirectDebitParams(PaymentParams params, String iban, String bic, String accountholderName,
							 String mandateID, String dueDate, String dateOfSignature) throws PWException {
		// Unlike the other overload, this one accepts spaces and lowercase letters in the IBAN
		// because it cleans before checking, and a length of 4 or less fails inside validateIBAN.
		PWException.checkNotNull(iban, PWError._getPaymentParamsInvalidIBANError());
		iban = cleanIban(iban);
		PWException.checkArgument(validateIBAN(iban), PWError._getPaymentParamsInvalidIBANError());


		// A null BIC skips the checks and is stored as null, while an empty string is stored as an
		// empty string.
		if(bic != null) {
			bic = cleanBic(bic);
			PWException.checkArgument(bic.matches("[0-9A-Z-]*"), PWError._getPaymentParamsInvalidBICError());
			PWException.checkArgument(bic.length() == 0 | bic.length() == 8 | bic.length() == 11, PWError._getPaymentParamsInvalidBICError());
		}

		InternationalDirectDebitParams wrappedParams = wrapAround(params);

		wrappedParams.setIBAN(iban);
		// The holder name, mandate ID and dates are stored as given, including null values.
		wrappedParams.setName(accountholderName);
		wrappedParams.setBIC(bic);
		wrappedParams.setMandateId(mandateID);
		wrappedParams.setDueDate(dueDate);
		wrappedParams.setDateOfSignature(dateOfSignature);
	}

	/**
	 * Wraps an {@link PWPaymentParams}-object and returns a {@link InternationalDirectDebitParams}-object.
	 *
	 * @param params The {@link PWPaymentParams}-object.
	 * @return The {@link InternationalDirectDebitParams}-object.
	 */
	public static InternationalDirectDebitParams wrapAround(PWPaymentParams params) {
		// Each call returns a new wrapper over the same params object; it copies nothing.
		return new InternationalDirectDebitParams(params);
	}

	/**
	 * Constructor of {@link InternationalDirectDebitParams}.
	 *
	 * @param baseParams The {@link PWPaymentParams}-object for initialization.
	 */
	private InternationalDirectDebitParams(PWPaymentParams baseParams) {
		_wrappedAround = baseParams;
	}

	@Override
	public void mask() {
		// Without an IBAN there is nothing to mask, and the map stays unchanged.
		if (getIBAN() == null) {
			return;
		}

		String oldIban = getIBAN();
		// Only the last four characters are kept, so "DE89370400440532013000" becomes "3000"; an
		// IBAN of four characters or fewer is stored unchanged.
		String newIban = oldIban.substring(oldIban.length() > 4 ? oldIban.length() - 4 : 0);

		// The masked value replaces the full IBAN in the wrapped object, so the full IBAN cannot
		// be read back afterwards.
		setIBAN(newIban);
	}

	/**
	 * Gets the IBAN.
	 *
	 * @return The IBAN.
	 */
	@Override
	public String getIBAN() {
		return _wrappedAround.getParams().get(KEY_DD_IBAN);
	}

	/**
	 * Sets the IBAN of the bank account.
	 *
	 * @param iban The IBAN of the bank account.
	 */
	private void setIBAN(String iban) {
		_wrappedAround.getParams().put(KEY_DD_IBAN, iban);
	}

	/**
	 * Gets the BIC.
	 *
	 * @return The BIC.
	 */
	@Override
	public String getBIC() {
		return _wrappedAround.getParams().get(KEY_DD_BIC);
	}

	/**
	 * Sets the BIC of the bank account.
	 *
	 * @param bic The BIC of the bank account.
	 */
	private void setBIC(String bic) {
		_wrappedAround.getParams().put(KEY_DD_BIC, bic);
	}

	/**
	 * Gets the country code of the host country.
	 */
	@Override
	public String getBankCountryCode() {
		return _wrappedAround.getParams().get(KEY_DD_BANK_COUNTRY);
	}

	/**
	 * Sets the country code of the host country.
	 *
	 * @param bankCountryCode The country code of the host country.
	 */
	private void setBankCountryCode(String bankCountryCode) {
		_wrappedAround.getParams().put(KEY_DD_BANK_COUNTRY, bankCountryCode);
	}

	/**
	 * Gets the name of the bank account holder.
	 *
	 * @return The name of the bank account holder.
	 */
	@Override
	public String getName() {
		return _wrappedAround.getParams().get(KEY_DD_NAME);
	}

	/**
	 * Sets the name of the bank account holder.
	 *
	 * @param name The name of the bank account holder.
	 */
	private void setName(String name) {
		_wrappedAround.getParams().put(KEY_DD_NAME, name);
	}

	/**
	 * Gets the name of the bank.
	 *
	 * @return The name of the bank.
	 */
	@Override
	public String getBankName() {
		return _wrappedAround.getParams().get(KEY_DD_BANK_NAME);
	}

	/**
	 * Sets the name of the bank.
	 *
	 * @param bankName The name of the bank.
	 */
	private void setBankName(String bankName) {
		_wrappedAround.getParams().put(KEY_DD_BANK_NAME, bankName);
	}

	/**
	 * Sets the date of the signature.
	 *
	 * @param dateOfSignature The date of the signature.
	 */
	 private void setDateOfSignature(String dateOfSignature){
		_wrappedAround.getParams().put(KEY_DD_DATE_OF_SIGNATURE, dateOfSignature);
	}

	/**
	 * Sets the due date of the mandate.
	 *
	 * @param dueDate The due date of the mandate.
	 */
	private void setDueDate(String dueDate){
		_wrappedAround.getParams().put(KEY_DD_DUE_DATE, dueDate);
	}

	/**
	 * Sets the ID of the mandate.
	 *
	 * @param mandateID The ID of the mandate.
	 */
	private void setMandateId(String mandateID){
		_wrappedAround.getParams().put(KEY_DD_MANDATE_ID, mandateID);
	}

	/**
	 * Gets the ID of the mandate.
	 *
	 * @return The ID of the mandate.
	 */
	 public String getMandateID(){
		return _wrappedAround.getParams().get(KEY_DD_MANDATE_ID);
	}

	/**
	 * Gets the date of the signature of the mandate.
	 *
	 * @return The date of the signature of the mandate.
	 */
	 public String getDateOfSignature(){
		return _wrappedAround.getParams().get(KEY_DD_DATE_OF_SIGNATURE);
	}

	/**
	 * Gets the due date.
	 *
	 * @return The due date.
	 */
	 public String getDueDate(){
		return _wrappedAround.getParams().get(KEY_DD_DUE_DATE);
	}


	/**
	 * Validates a given IBAN according to the 'Modulo 97-10'-algorithm.
	 *
	 * @param iban The iban to validate.
	 * @return Returns true if the given iban is valid, else returns false.
	 */
	public static boolean validateIBAN(String iban) {
		// At least five characters are needed for a country code, two check digits and a rest;
		// shorter input returns false instead of failing in substring.
		if(iban.length() <= 4){
			return  false;
		}
		String countryCode = iban.substring(0, 2);
		String checkDigit = iban.substring(2, 4);
		String remainingNumber = iban.substring(4);
		// The country code and check digits move to the end before the remainder is taken, for
		// example "GB82WEST1234" becomes "WEST1234GB82".
		String testString = remainingNumber + countryCode + checkDigit;

		//do number conversion {A, B} to {10, 11}
		StringBuilder testNumberBuilder = new StringBuilder();
		for(int i = 0; i < testString.length(); i++){
			char c = testString.charAt(i);
			if((c >= 'A') && (c <= 'Z')){
				// Each letter becomes two digits, with A as 10 and Z as 35, so "GB" becomes
				// "1611".
				testNumberBuilder.append(c - 'A' + 10);
			} else if((c >= '0') && (c <= '9')){
				testNumberBuilder.append(testString.charAt(i));
			} else {
				// A character other than a digit or an uppercase letter makes the IBAN invalid.
				return false;
			}
		}
		// BigInteger is needed because a converted IBAN has far more digits than a long can hold.
		BigInteger testNumber = new BigInteger(testNumberBuilder.toString());
		BigInteger bigInt97 = new BigInteger("97");

		//calculate 'modulo 97' and check
		return testNumber.mod(bigInt97).intValue() == 1;
	}
}
