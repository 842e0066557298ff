/*
 * Parses the JSON reply to a registration request into four strings: the mobile identifier, the
 * processor session identifier, the processor session date and the processing type. parseJson
 * checks the top-level status and then copies the fields from the data object. Any JSON error
 * becomes a PWException.
 */
package com.mobile.connect.provider.async.model;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionJsonResponse {

	private String _mobileIdentifier;
	private String _sessionIdentifier;
	private String _sessionDate;
	private String _processingType;

	public String getMobileIdentifier() {
		return _mobileIdentifier;
	}



	public void setMobileIdentifier(String mobileIdentifier) {
		this._mobileIdentifier = mobileIdentifier;
	}



	public String getSessionIdentifier() {
		return _sessionIdentifier;
	}



	public void setSessionIdentifier(String sessionIdentifier) {
		this._sessionIdentifier = sessionIdentifier;
	}



	public String getSessionDate() {
		return _sessionDate;
	}



	public void setSessionDate(String sessionDate) {
		this._sessionDate = sessionDate;
	}



	public String getProcessingType() {
		return _processingType;
	}



	public void setProcessingType(String processingType) {
		this._processingType = processingType;
	}



	public static SessionJsonResponse parseJson(
			String json) throws PWException {
		try {
			JSONObject obj = new JSONObject(json);
			
			// evaluate status
			if (!obj.has("status")) {
				throw new PWException(
						PWError._getConnectionIllegalResponseRegistering());
			}
			
			// A status other than "ok" gives a malformed-response error, unlike the missing-status
			// case above.
			if (!obj.getString("status").equals("ok")) {
				throw new PWException(
						PWError._getMissingMalformedError(""));
			}
			
			// All four keys are required; if one is missing, JSONException is thrown and reported
			// below as an illegal registration response.
			JSONObject data = obj.getJSONObject("data");
			
			SessionJsonResponse response = new SessionJsonResponse();
			
			response.setMobileIdentifier(data.getString("transactionGroupIdentifier"));
			response.setSessionIdentifier(data.getString("processorSessionIdentifier"));
			response.setSessionDate(data.getString("processorSessionDate"));
			// Kept as raw text, so a JSON null here arrives as the string "null".
			response.setProcessingType(data.getString("processingType"));
			
			
			return response;
		} catch (JSONException ee) {
			throw new PWException(PWError._getConnectionIllegalResponseRegistering());
		}
	}

}
