package com.mobile.connect.payment.directdebit;

/**
 * Interface to manage the payment parameters for a direct debit transaction
 * using an IBAN-BIC value set. Should be used for access to a wrapped
 * {@link PWPaymentParams}-object.
 */
public interface IInternationalDirectDebitParams {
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
	 * Gets the IBAN.
	 *
	 * @return The IBAN.
	 */
	public String getIBAN();

	/**
	 * Gets the BIC value.
	 *
	 * @return The BIC.
	 */
	public String getBIC();

	/**
	 * Gets the country code of the host country.
	 */
	public String getBankCountryCode();

	/**
	 * Ensures that the wrapped {@link PWPaymentParams}-object is 'masked' and no
	 * longer contains the full IBAN. Should always be called before logging a Payment
	 * transaction, because the IBAN is a Payment Card Identifying Data as defined
	 * by PCI DSS and should never be logged unmasked.
	 */
	public void mask();
}
