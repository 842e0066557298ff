package com.mobile.connect.payment.debit;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;

/**
 * Parameter wrapper for debit card payments. It
 * adds the required properties which are validated
 * as well.
 */
public class DebitCardParams implements IDebitCardParams {

    private static final String KEY_DC_TYPE = "dc_type";
    private static final String KEY_DC_NAME = "dc_name";
    private static final String KEY_DC_NUMBER = "dc_number";
    private static final String KEY_DC_EXPIRYYEAR = "dc_year";
    private static final String KEY_DC_EXPIRYMONTH = "dc_month";
    private static final String KEY_DC_STARTYEAR = "dc_start_year";
    private static final String KEY_DC_STARTMONTH = "dc_start_month";
    private static final String KEY_DC_ISSUENUMBER = "dc_issuenumber";
    private static final String KEY_DC_CVV = "dc_cvv";

    private PWPaymentParams _wrappedAround;

    private DebitCardParams(PWPaymentParams baseParams) {
        _wrappedAround = baseParams;
    }

    /**
     * <p>
     * Validates the debit card parameters and, if all of them are correct, adds them to the payment parameters.
     * </p>
     * <p>
     * <p/>The following parameters are used for a debit card payment:
     * <ul>
     * <li><b>name</b>: The cardholder</li>
     * <li><b>type</b>: The debit cards type</li>
     * <li><b>number</b>: The debit card number</li>
     * <li><b>year</b>: The debit cards expiry year</li>
     * <li><b>month</b>: The debit cards expiry month</li>
     * <li><b>cvv</b>: The debit cards CVV code (optional)</li>
     * </ul>
     * </p>
     *
     * @param params Parameters for the payment. The debit card parameters are added to this object
     * @param name The debit cardholders name, must not be empty
     * @param type The debit card type
     * @param number The debit card number. Any minus signs "-" will be automatically removed. Only
     * numbers are allowed otherwise
     * @param year The expiry year, has to be exactly 4 characters
     * @param month The expiry month, has to be exactly 2 characters
     * @param cvv The three or four digit all-numeric security code on the back of the card (e.g. "123" or "1234"),
     * or null
     * @throws PWException If one of the debit card parameters is missing or invalid
     */
    public static void addDebitCardParams(
            PWPaymentParams params,
            String name,
            PWDebitCardType type,
            String number,
            String year,
            String month,
            String cvv) throws PWException {
        // check if the debit card parameters are ok
        PWException.checkNotNull(name, PWError._getPaymentParamAccountHolderError());
        // Unlike the credit card path, the number has no length or Luhn check here.
        PWException.checkArgument(name.length() > 0, PWError._getPaymentParamAccountHolderError());
        PWException.checkNotNull(number, PWError._getPaymentParamAccountNumberError());
        PWException.checkArgument(number.matches("[0-9-]+"), PWError._getPaymentParamAccountNumberError());
        // Dashes are removed only after the digit/dash pattern matched.
        number = number.replace("-", "");
        PWException.checkNotNull(month, PWError._getPaymentParamCardMonthMalformedError());
        PWException.checkArgument(month.length() == 2, PWError._getPaymentParamCardMonthMalformedError());
        PWException.checkNotNull(year, PWError._getPaymentParamCardYearMalformedError());
        PWException.checkArgument(year.length() == 4, PWError._getPaymentParamCardYearMalformedError());
        if (cvv != null) {
            PWException.checkArgument(cvv.matches("[0-9]+"), PWError._getPaymentParamInvalidCVVError());
            PWException.checkArgument(cvv.length() >= 3 && cvv.length() <= 4, PWError._getPaymentParamInvalidCVVError());
        }
        // The type is checked last, but still before any value is written, so a failure leaves
        // params unchanged.
        PWException.checkNotNull(type, PWError._getPaymentParamInvalidDCBrand());

        DebitCardParams wrappedParams = wrapAround(params);
        // A null CVV is stored as an empty string so the key is always present after a successful
        // add.
        if (cvv == null) {
            wrappedParams.setCVV("");
        } else {
            wrappedParams.setCVV(cvv);
        }
        wrappedParams.setMonth(month);
        wrappedParams.setType(type);
        wrappedParams.setYear(year);
        wrappedParams.setNumber(number);
        wrappedParams.setName(name);
    }

    /**
     * Creates a {@link DebitCardParams} object which gives access to the debit card parameters of the basis.
     *
     * @param params The base parameters to add to
     * @return A debit card parameters object which gives access to the debit card parameters inside
     * of {@code params}
     */
    public static DebitCardParams wrapAround(PWPaymentParams params) {
        // Each call returns a new view over the same shared params map.
        return new DebitCardParams(params);
    }

    private void setName(String name) {
        _wrappedAround.getParams().put(KEY_DC_NAME, name);
    }

    private void setNumber(String number) {
        _wrappedAround.getParams().put(KEY_DC_NUMBER, number);
    }

    private void setYear(String year) {
        _wrappedAround.getParams().put(KEY_DC_EXPIRYYEAR, year);
    }

    private void setCVV(String CVV) {
        _wrappedAround.getParams().put(KEY_DC_CVV, CVV);
    }

    private void setMonth(String month) {
        _wrappedAround.getParams().put(KEY_DC_EXPIRYMONTH, month);
    }

    private void setType(PWDebitCardType type) {
        _wrappedAround.getParams().put(KEY_DC_TYPE, type.getIdentifier());
    }

    /**
     * The start date and issue number setters are never called from addDebitCardParams, so their
     * getters return null unless the keys are put into the map by other code.
     */
    private void setStartMonth(String startMonth) {
        _wrappedAround.getParams().put(KEY_DC_STARTMONTH, startMonth);
    }

    private void setStartYear(String startYear) {
        _wrappedAround.getParams().put(KEY_DC_STARTYEAR, startYear);
    }

    private void setIssueNumber(String issueNumber) {
        _wrappedAround.getParams().put(KEY_DC_ISSUENUMBER, issueNumber);
    }

    /**
     * <p>
     * Returns the cardholders name which was previously set in the
     * {@link #addDebitCardParams(com.mobile.connect.payment.PWPaymentParams, String, com.mobile.connect.payment
     * .debit.PWDebitCardType, String, String, String, String)}
     * method.
     * </p>
     *
     * @return the cardholders name or null if the debit card parameters were not set.
     */
    @Override
    public String getName() {
        return _wrappedAround.getParams().get(KEY_DC_NAME);
    }

    /**
     * <p>
     * Returns the debit card number which was previously set in the
     * {@link #addDebitCardParams(com.mobile.connect.payment.PWPaymentParams, String, com.mobile.connect.payment
     * .debit.PWDebitCardType, String, String, String, String)}
     * method.
     * </p>
     *
     * @return the debit cards number or null if the debit card parameters were not set.
     */
    @Override
    public String getNumber() {
        return _wrappedAround.getParams().get(KEY_DC_NUMBER);
    }

    /**
     * <p>
     * Returns the debit cards expiry year which was previously set in the
     * {@link #addDebitCardParams(com.mobile.connect.payment.PWPaymentParams, String, com.mobile.connect.payment
     * .debit.PWDebitCardType, String, String, String, String)}
     * method.
     * </p>
     *
     * @return the debit cards expiry year or null if the parameters were not set.
     */
    @Override
    public String getExpiryYear() {
        return _wrappedAround.getParams().get(KEY_DC_EXPIRYYEAR);
    }

    /**
     * <p>
     * Returns the debit cards expiry month which was previously set in the
     * {@link #addDebitCardParams(com.mobile.connect.payment.PWPaymentParams, String, com.mobile.connect.payment
     * .debit.PWDebitCardType, String, String, String, String)}
     * method.
     * </p>
     *
     * @return the debit cards expiry month or null if the debit card parameters were not set.
     */
    @Override
    public String getExpiryMonth() {
        return _wrappedAround.getParams().get(KEY_DC_EXPIRYMONTH);
    }

    /**
     * <p>
     * Returns the debit cards CVV number which was previously set in the
     * {@link #addDebitCardParams(com.mobile.connect.payment.PWPaymentParams, String, com.mobile.connect.payment
     * .debit.PWDebitCardType, String, String, String, String)}
     * method.
     * </p>
     *
     * @return the debit cards CVV or null if the debit card parameters were not set.
     */
    @Override
    public String getCVV() {
        return _wrappedAround.getParams().get(KEY_DC_CVV);
    }

    /**
     * <p>
     * Returns the debit cards type-property which was previously set in the
     *
     * {@link #addDebitCardParams(com.mobile.connect.payment.PWPaymentParams, String, com.mobile.connect.payment
     * .debit.PWDebitCardType, String, String, String, String)}
     * method.
     * </p>
     *
     * @return the debit cards type or null if the debit card parameters were not set.
     */
    @Override
    public PWDebitCardType getType() {
        // Null when no type is stored or the identifier is not recognised.
        return PWDebitCardType.getByIdentifier(_wrappedAround.getParams().get(KEY_DC_TYPE));
    }

    @Override
    public String getStartYear() {
        // Null unless the start year key was put into the map directly.
        return _wrappedAround.getParams().get(KEY_DC_STARTYEAR);
    }

    @Override
    public String getStartMonth() {
        return _wrappedAround.getParams().get(KEY_DC_STARTMONTH);
    }

    @Override
    public String getIssueNumber() {
        return _wrappedAround.getParams().get(KEY_DC_ISSUENUMBER);
    }

    @Override
    public void mask() {
        String newCVV = "";
        setCVV(newCVV);
        if(getNumber() == null) {
            return;
        }
        String oldNumber = getNumber();
        // Keeps the last four digits, e.g. "6759649826438453" becomes "8453"; short numbers are
        // left whole.
        String newNumber = oldNumber.substring((oldNumber.length() > 4) ? oldNumber.length()-4 : 0);
        setNumber(newNumber);
    }

}
