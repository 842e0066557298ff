/*
 * Validates credit card holder, number, expiry, CVV and brand, then stores them as strings in the
 * parameter map of a wrapped PWPaymentParams. The getters read the same keys back from that map.
 * Any wrapper over the same params object therefore sees the same values, because the map is the
 * only state. addCreditCardParams writes through wrapAround, and mask later blanks the CVV and
 * shortens the number in place.
 */
package com.mobile.connect.payment.credit;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;

public class CreditCardParams implements ICreditCardParams {

    private static final String KEY_CC_TYPE = "cc_type";
    private static final String KEY_CC_NAME = "cc_name";
    private static final String KEY_CC_NUMBER = "cc_number";
    private static final String KEY_CC_YEAR = "cc_year";
    private static final String KEY_CC_MONTH = "cc_month";
    private static final String KEY_CC_CVV = "cc_cvv";

    /**
     * Every getter and setter goes through this object's getParams() map; the wrapper itself holds
     * no card data.
     */
    private PWPaymentParams _wrappedAround;

    /**
     * All checks run before the first write, so invalid input throws PWException and adds nothing
     * to params.
     */
    public static void addCreditCardParams(PWPaymentParams params, String name, PWCreditCardType brand, String number, String year, String month, String cvv) throws PWException {
        PWException.checkNotNull(name, PWError._getPaymentParamAccountHolderError());
        PWException.checkArgument(name.length() > 0, PWError._getPaymentParamAccountHolderError());
        PWException.checkNotNull(number, PWError._getPaymentParamAccountNumberError());
        // Only digits and dashes pass, and an empty string fails because the pattern needs at
        // least one character.
        PWException.checkArgument(number.matches("[0-9-]+"), PWError._getPaymentParamAccountNumberError());
        number = number.replace("-", "");
        // Length is counted after dashes are removed, so "4111-1111-1111-1111" counts as 16
        // digits.
        PWException.checkArgument(number.length() >= 12 && number.length() <= 19, PWError._getPaymentParamAccountNumberError());
        PWException.checkArgument(checkLuhn(number), PWError._getPaymentParamAccountNumberError());
        PWException.checkNotNull(month, PWError._getPaymentParamCardMonthMalformedError());
        // Only the length is checked here, so any two characters pass.
        PWException.checkArgument(month.length() == 2, PWError._getPaymentParamCardMonthMalformedError());
        PWException.checkNotNull(year, PWError._getPaymentParamCardYearMalformedError());
        PWException.checkArgument(year.length() == 4, PWError._getPaymentParamCardYearMalformedError());
        // The CVV is optional; when it is given, it must be 3 or 4 digits.
        if (cvv != null) {
            PWException.checkArgument(cvv.matches("[0-9]+"), PWError._getPaymentParamInvalidCVVError());
            PWException.checkArgument(cvv.length() >= 3 && cvv.length() <= 4, PWError._getPaymentParamInvalidCVVError());
        }
        PWException.checkNotNull(brand, PWError._getPaymentParamInvalidCCBrand());

        CreditCardParams wrappedParams = wrapAround(params);

        // A null CVV is stored as an empty string, so the key is present after every successful
        // add.
        if (cvv == null) {
            wrappedParams.setCCCVV("");
        } else {
            wrappedParams.setCCCVV(cvv);
        }

        wrappedParams.setCCMonth(month);
        wrappedParams.setCCType(brand);
        wrappedParams.setCCYear(year);
        wrappedParams.setCCNumber(number);
        wrappedParams.setName(name);
    }

    public static CreditCardParams wrapAround(PWPaymentParams params) {
        return new CreditCardParams(params);
    }

    private CreditCardParams(PWPaymentParams baseParams) {
        _wrappedAround = baseParams;
    }

    // digit sum of each digit after doubling it
    private static int[] LUHN_DOUBLE_MAPPING = {0, 2, 4, 6, 8, 1, 3, 5, 7, 9};

    /**
     * Strips non-digits and returns false if nothing is left. It then reverses the digits so that
     * odd indexes hold every second digit counted from the right. Each of those digits is replaced
     * by the digit sum of its double; for example 7 doubles to 14, and 1+4 gives 5. For
     * "79927398713" the digits at even indexes sum to 42 and the mapped digits at odd indexes sum
     * to 28. The total is 70, so the check passes.
     */
    public static boolean checkLuhn(String digits) {
        digits = digits.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return false;
        }
        // reverse the digits
        digits = new StringBuffer(digits).reverse().toString();

        int sumOfComponents = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = Character.digit(digits.charAt(i), 10);
            if (i % 2 == 1) {
                digit = LUHN_DOUBLE_MAPPING[digit];
            }
            sumOfComponents += digit;
        }
        // is sum of components dividable by 10?
        return sumOfComponents % 10 == 0;
    }

    /**
     * Always stores an empty CVV, then keeps only the last four characters of the number, so
     * "4111111111111111" becomes "1111". Numbers of four characters or fewer are kept whole. A
     * null number is left unset.
     */
    @Override
    public void mask() {
        String newCVV = "";
        setCCCVV(newCVV);
        if(getCCNumber() == null) {
            return;
        }
        String oldNumber = getCCNumber();
        String newNumber = oldNumber.substring((oldNumber.length() > 4) ? oldNumber.length()-4 : 0);
        setCCNumber(newNumber);
    }

    @Override
    public String getName() {
        return _wrappedAround.getParams().get(KEY_CC_NAME);
    }

    private void setName(String name) {
        _wrappedAround.getParams().put(KEY_CC_NAME, name);
    }

    @Override
    public PWCreditCardType getCCType() {
        // Returns null when the key is absent or the stored identifier matches no type.
        return PWCreditCardType.getByIdentifier(_wrappedAround.getParams().get(KEY_CC_TYPE));
    }

    private void setCCType(PWCreditCardType type) {
        // The type is stored as its identifier string, and getCCType maps it back to the constant.
        _wrappedAround.getParams().put(KEY_CC_TYPE, type.getIdentifier());
    }

    @Override
    public String getCCNumber() {
        return _wrappedAround.getParams().get(KEY_CC_NUMBER);
    }

    private void setCCNumber(String ccNumber) {
        _wrappedAround.getParams().put(KEY_CC_NUMBER, ccNumber);
    }

    @Override
    public String getCCYear() {
        return _wrappedAround.getParams().get(KEY_CC_YEAR);
    }

    private void setCCYear(String ccYear) {
        _wrappedAround.getParams().put(KEY_CC_YEAR, ccYear);
    }

    @Override
    public String getCCMonth() {
        return _wrappedAround.getParams().get(KEY_CC_MONTH);
    }

    private void setCCMonth(String ccMonth) {
        _wrappedAround.getParams().put(KEY_CC_MONTH, ccMonth);
    }

    @Override
    public String getCCCVV() {
        return _wrappedAround.getParams().get(KEY_CC_CVV);
    }

    private void setCCCVV(String ccCVV) {
        _wrappedAround.getParams().put(KEY_CC_CVV, ccCVV);
    }

}
