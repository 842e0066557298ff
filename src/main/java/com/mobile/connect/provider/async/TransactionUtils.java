/*
 * Static helpers that build identifiers and turn amounts, currencies and card types into the fixed
 * strings that requests carry.
 */
package com.mobile.connect.provider.async;

import android.content.Context;
import android.provider.Settings;

import com.mobile.connect.PWConnect;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.PWDebitCardType;

import java.util.Locale;
import java.util.UUID;

public class TransactionUtils {
	
	/**
	 * A random UUID's 36-character text minus its four dashes, so the result is always 32
	 * lowercase hex characters.
	 */
	private static String generateShortenedUUID() {
		UUID uuid = UUID.randomUUID();
		String uuidStr = uuid.toString();
		uuidStr = uuidStr.toLowerCase();
		uuidStr = uuidStr.replace("-", "");
		return uuidStr;
	}
	
	public static String generateShopperId(Context context) {
		// Joins a fixed prefix, the library version, a dot and the device's Android ID into one
		// string.
		return "mobile.connect.android.v" + PWConnect.CONNECT_VERSION
			+ "." + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static String generateUUID() {
		return generateShortenedUUID();
	}
	
	public static String generateTransactionSecret() {
		
		return generateShortenedUUID();
		
	}
	
	/**
	 * Rounds to two decimal places; for example, 1234.5 becomes "1234.50".
	 */
	public static String formatAmount(double amount) {
		// enforce . as decimal separator
		return String.format(Locale.US, "%.2f", amount);
	}
	
	/**
	 * Only EURO has a code; any other currency yields an empty string, and a null currency throws
	 * NullPointerException at the switch.
	 */
	public static String currencyXMLRepresentation(PWCurrency currency) {
		String retval = "";
		switch(currency) {
			case EURO:
				retval = "EUR";
				break;
		}
		
		return retval;
	}
	
	public static String creditCardTypeRepresentation(PWCreditCardType ccType) {
		String retval = "";
		switch (ccType) {
			case AMEX:
				retval = "AMEX";
				break;
			case DINERS:
				retval = "DINERS";
				break;
			case JCB:
				retval = "JCB";
				break;
			case MASTERCARD:
				// MASTERCARD is sent as "MASTER", not as its enum name.
				retval = "MASTER";
				break;
			case VISA:
				retval = "VISA";
				break;
		}
		
		return retval;
	}
	
	/**
	 * Only MAESTRO is mapped; any other type yields an empty string.
	 */
	public static String debitCardTypeRepresentation(PWDebitCardType type) {
		String retval = "";
		switch (type) {
			case MAESTRO:
				retval = "MAESTRO";
				break;
		}
		
		return retval;
	}

}
