/*
 * Maps payment schemes to two-letter token prefixes and back; a stored token has the form prefix,
 * dot, raw token, which addPrefix builds and the other static methods take apart.
 */
package com.mobile.connect.provider;

import com.mobile.connect.payment.PWPaymentScheme;

public enum TokenType {

	PWCreditToken("cc", PWPaymentScheme.CREDIT_CARD), PWDirectDebitToken("dd",
			PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL), PWDebitCardToken("dc",
			PWPaymentScheme.DEBIT_CARD);
	
	private final PWPaymentScheme paymentScheme;
	
	private String tokenPrefix;
	
	TokenType(String tokenPrefix, PWPaymentScheme paymentScheme) {
		
		this.tokenPrefix = tokenPrefix;
		this.paymentScheme = paymentScheme;
	}
	
	public PWPaymentScheme getPaymentScheme() {
		
		return this.paymentScheme;
	}
	
	public static TokenType valueOf(PWPaymentScheme paymentScheme) {
		
		TokenType type = null;
		
		// Both direct debit schemes share one token type, so a token made for the national scheme
		// decodes to the international one; a scheme not listed here gives null.
		switch(paymentScheme) {
		
			case CREDIT_CARD: type = PWCreditToken; break;
			case DIRECT_DEBIT_NATIONAL:
			case DIRECT_DEBIT_INTERNATIONAL: type = PWDirectDebitToken; break;
			case DEBIT_CARD: type = PWDebitCardToken; break;
		}
		
		return type;
	}
	
	public static String addPrefix(String rawToken, PWPaymentScheme paymentScheme) {
		
		// Example: raw token "abc" with CREDIT_CARD gives "cc.abc"; the scheme must be one that
		// valueOf maps.
		return TokenType.valueOf(paymentScheme).tokenPrefix + "." + rawToken;
	}
	
	public static TokenType tokenTypeForToken(String token) {

		// The token needs at least two characters; a prefix other than the three listed gives
		// null.
		String tokenPrefix = token.substring(0, 2);

		if (tokenPrefix.equals("cc")) {
			return PWCreditToken;
		} else if (tokenPrefix.equals("dd")) {
			return PWDirectDebitToken;
		} else if (tokenPrefix.equals("dc")) {
			return PWDebitCardToken;
		}

		return null;
	}
	
	public static PWPaymentScheme paymentSchemeForToken(String token) {
		
		TokenType type = tokenTypeForToken(token);
		
		if(type != null) {
			return type.paymentScheme;
		}
		
		return null;
	}
	
	public static String rawToken(String token) {
		
		// Skips the two-letter prefix and the dot, so "cc.abc" gives "abc".
		return token.substring(3);
	}
}
