package com.mobile.connect.payment.directdebit;

/**
 * Interface to manage the payment parameters for a direct debit transaction.
 * Should be used for access to a wrapped {@link PWPaymentParams}-object.
 */
public interface INationalDirectDebitParams {
	/**
	 * Gets the name of the bank account holder.
	 * 
	 * @return The name of the bank account holder.
	 */
	public String getName();

	/**
	 * Gets the name of the bank.
	 * 
	 * @return The name of the bank.
	 */
	public String getBankName();

	/**
	 * Gets the bank identification number (BLZ or BSB).
	 * 
	 * @return The identifier of the bank (BLZ or BSB).
	 */
	public String getBankIdentifier();

	/**
	 * Gets the bank account number.
	 * 
	 * @return The bank account number.
	 */
	public String getBankAccountNumber();

	/**
	 * Gets the country code of the host country.
	 */
	public String getBankCountryCode();

	/**
	 * Ensures that the wrapped {@link PWPaymentParams}-objekt is 'masked' and no
	 * longer contains the account number. Should always be called before logging a
	 * Payment transaction, because the account number is a Payment Card Identifying
	 * Data as defined by PCI DSS and should never be logged unmasked.
	 */
	public void mask();
}
