/*
 * Parses the JSON reply to a transaction status query into a mobile identifier, a provider mode
 * and a transaction state. parseJson checks the top-level status, reads the data object and turns
 * the processing type and transaction type strings into enum values through getMode and getState.
 * getState reuses TransactionStateValidator's method-to-state lookup. Every JSON or payment-code
 * problem comes out as a PWException.
 */
package com.mobile.connect.provider.async.model;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWTransactionState;
import com.mobile.connect.provider.async.TransactionMethod;
import com.mobile.connect.provider.async.TransactionStateValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryStatusReponse {
	
	private String _mobileIdentifier;
	private PWTransactionState _transactionState;
	/**
	 * Left null when the reply's processing type is "null".
	 */
	private PWConnect.PWProviderMode _providerMode;

	

	public String getMobileIdentifier() {
		return _mobileIdentifier;
	}



	public void setMobileIdentifier(String mobileIdentifier) {
		this._mobileIdentifier = mobileIdentifier;
	}



	public PWTransactionState getTransactionState() {
		return _transactionState;
	}



	public void setTransactionState(PWTransactionState transactionState) {
		this._transactionState = transactionState;
	}



	public PWConnect.PWProviderMode getProviderMode() {
		return _providerMode;
	}



	public void setProviderMode(PWConnect.PWProviderMode providerMode) {
		this._providerMode = providerMode;
	}



	public static QueryStatusReponse parseJson(
			String json) throws PWException {
		try {
			JSONObject obj = new JSONObject(json);
			
			// evaluate status
			if (!obj.has("status")) {
				throw new PWException(
						PWError._getConnectionIllegalResponseQueryingStatus());
			}
			// A status that is present but not "ok" gets a different error from a missing status.
			if (!obj.getString("status").equals("ok")) {
				throw new PWException(
						PWError._getMissingMalformedError(""));
			}
			
			// A missing data object, or any missing key read below, raises JSONException, which is
			// caught at the end and reported as an illegal status response.
			JSONObject data = obj.getJSONObject("data");
			
			QueryStatusReponse response = new QueryStatusReponse();
			
			// transaction state
			response.setMobileIdentifier(data.getString("transactionGroupIdentifier"));
			// Compared with the text "null", which is also what org.json's getString returns for a
			// JSON null.
			if (!data.getString("processingType").equals("null")) {
				response.setProviderMode(QueryStatusReponse.getMode(data.getString("processingType")));
			}
			
			// A transaction type of "null" means nothing has been processed yet, so the state is
			// INITIALIZED_NOT_PROCESSED.
			if (data.getString("transactionType").equals("null")) {
				response.setTransactionState(PWTransactionState.INITIALIZED_NOT_PROCESSED);
			} else {
				response.setTransactionState(
						QueryStatusReponse.getState(data.getString("transactionType")));
			}
			return response;
		} catch (JSONException ee) {
			throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
		}
	}
	
	/**
	 * Only "live", in any letter case, gives LIVE; every other string, such as "test", falls back
	 * to TEST.
	 */
	private static PWConnect.PWProviderMode getMode(String mode) {
		if (mode.equalsIgnoreCase("live")) {
			return PWConnect.PWProviderMode.LIVE;
		}
		
		return PWConnect.PWProviderMode.TEST;
	}
	
	private static PWTransactionState getState(String paymentCode) throws PWException {
		
		TransactionMethod transactionMethod;
		// An unknown payment code arrives as IllegalArgumentException and becomes the same error
		// as a malformed reply.
		try {
			transactionMethod = TransactionMethod.transactionMethodForPaymentCode(paymentCode);
		} catch (IllegalArgumentException exc) {
			throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
		}
		
		
		// Gives the state that the method reaches once finished; if the code maps to
		// PREAUTHORIZATION the state is PREAUTHORIZED, and a method outside the lookup's four
		// cases yields null.
		return TransactionStateValidator.getTargetStateForTransactionMethod(transactionMethod);

	}

}
