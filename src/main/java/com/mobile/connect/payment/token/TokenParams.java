package com.mobile.connect.payment.token;

import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PaymentParams;

import java.util.Map;

/**
 * Class to access the token information of a tokenized transaction.
 */
public class TokenParams {

    //#region FIELDS
    private PWPaymentParams _wrappedAround;
    //#endregion

    //#region CONST
    private static final String KEY_TOKEN_VALUE = "token_token";
    //#endregion

    //#region CTOR
    public TokenParams(PWPaymentParams baseParams) {
        this._wrappedAround = baseParams;
    }

    public static TokenParams wrapAround(PWPaymentParams params) {
        return new TokenParams(params);
    }
    //#endregion

    /**
     * Adds the token information to the {@link PaymentParams}.
     *
     * @param params The {@link PaymentParams}-object
     * @param token  The value of the token.
     */
    public static void addTokenParams(PaymentParams params, String token) {
        // The token is stored as given, with no null or empty check.
        Map<String, String> paramsMap = params.getParams();
        // Put token parameters
        paramsMap.put(KEY_TOKEN_VALUE, token);
    }

    //#region GET/SET

    /**
     * Gets the value of the token.
     *
     * @return The value of the token.
     */
    public String getToken() {
        // This returns null when no token has been added under this key.
        return this._wrappedAround.getParams().get(KEY_TOKEN_VALUE);
    }

    //#endregion
}
