/*
 * Builds Account objects and converts lists of them to and from a portable string: each account
 * becomes a JSON object inside an "accounts" array, and the whole JSON text is Base64-encoded.
 * deserializeAccountList reverses serializeAccountList, and both write or read the credit card
 * type only for CREDIT_CARD accounts.
 */
package com.mobile.connect.payment;

import android.util.Base64;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.credit.PWCreditCardType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFactory implements PWAccountFactory {

    /**
     * Wraps one new Account in a list. Digits and holder come from the params map: the cc_number
     * and cc_name keys for CREDIT_CARD, and the dd_account_number and dd_name keys for every other
     * type, so an absent key leaves that field null.
     */
    public static ArrayList<PWAccount> createAccountSingletonArrayList(AccountType accountType, PWCreditCardType creditCardType, PWPaymentParams paymentParams, String token) {
        Account account = new Account();
        account.setAccountType(accountType).setCreditCardType(creditCardType);

        if(accountType == AccountType.CREDIT_CARD) {
            account.setDigits(paymentParams.getParams().get("cc_number"));
            account.setHolder(paymentParams.getParams().get("cc_name"));
        } else {
            account.setDigits(paymentParams.getParams().get("dd_account_number"));
            account.setHolder(paymentParams.getParams().get("dd_name"));
        }

        account.setToken(token);
        ArrayList<PWAccount> accounts = new ArrayList<PWAccount>();
        accounts.add(account);
        return accounts;
    }

    @Override
    public List<PWAccount> deserializeAccountList(String string) throws PWException {
        // Null input is rejected with IllegalArgumentException before any decoding. Input that
        // fails Base64 decoding surfaces from Base64.decode rather than as PWException.
        if(string == null) {
            throw new IllegalArgumentException("string may not be null!");
        }
        try {
            String decodedSerializedAccountList =
                    new String(Base64.decode(string, Base64.DEFAULT));

            List<PWAccount> list = new LinkedList<PWAccount>();
            JSONObject root = new JSONObject(decodedSerializedAccountList);
            // Only the "accounts" array is read. A missing array or any missing field raises
            // JSONException, which becomes the illegal-account-format PWException below.
            JSONArray jsonArray = root.getJSONArray("accounts");

            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Account accountPrivateAPI = new Account();
                accountPrivateAPI.setAccountType(AccountType.fromSerialized(jsonObject.getString("accountType")));

                // Non-credit-card accounts come back with a null credit card type, matching
                // serializeAccountList, which omits that key for them.
                if(accountPrivateAPI.getAccountType() == AccountType.CREDIT_CARD) {
                    accountPrivateAPI.setCreditCardType(PWCreditCardType.valueOf(jsonObject.getString("creditCardType")));
                }
                accountPrivateAPI.setDigits(jsonObject.getString("digits"));
                accountPrivateAPI.setHolder(jsonObject.getString("holder"));
                accountPrivateAPI.setToken(jsonObject.getString("token"));
                list.add(accountPrivateAPI);
            }
            return list;
        } catch (JSONException exception) {
            throw new PWException(PWError._getIllegalAccountFormatError());
        }
    }

    @Override
    public String serializeAccountList(List<PWAccount> list) {
        if(list == null) {
            throw new IllegalArgumentException("accounts may not be null!");
        }
        try {
            JSONObject root = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for(PWAccount account : list) {
                // Every element must be an Account instance; any other PWAccount implementation
                // fails this cast with ClassCastException.
                Account accountPrivateAPI = (Account)account;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("accountType", accountPrivateAPI.getAccountType().toSerializable());

                if(accountPrivateAPI.getAccountType() == AccountType.CREDIT_CARD) {
                    jsonObject.put("creditCardType", accountPrivateAPI.getCreditCardType().toString());
                }
                jsonObject.put("digits", accountPrivateAPI.getDigits());
                jsonObject.put("holder", accountPrivateAPI.getHolder());
                jsonObject.put("token", accountPrivateAPI.getToken());
                jsonArray.put(jsonObject);
            }

            // An empty list still yields a valid document whose accounts array is empty, and that
            // document deserializes to an empty list.
            root.put("formatVersion", "0.0.1");
            root.put("accounts", jsonArray);
            String jsonString = root.toString();
            String serializableAccountList =
                    Base64.encodeToString(jsonString.getBytes(), Base64.DEFAULT);
            return serializableAccountList;
        } catch (JSONException exception) {
            exception.printStackTrace();
            return "";
        }
    }
}
