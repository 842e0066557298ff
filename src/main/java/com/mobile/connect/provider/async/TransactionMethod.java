/*
 * Defines the four transaction methods with their two-letter gateway codes, plus a lookup from a
 * code back to its constant.
 */
package com.mobile.connect.provider.async;

/**
 * the four supported transaction methods
 */
public enum TransactionMethod {
    PREAUTHORIZATION("PA"),
    CAPTURE("CP"),
    DEBIT("DB"),
    REGISTRATION("RG");

    private final String _paymentCode;

    TransactionMethod(String paymentCode) {
        _paymentCode = paymentCode;
    }

    public String getPaymentCode() {
        return _paymentCode;
    }

    /**
     * Searches values() in order; an unknown code throws IllegalArgumentException and a null code
     * throws NullPointerException.
     */
    public static TransactionMethod transactionMethodForPaymentCode(String paymentCode) {
        for (TransactionMethod method : values()) {
            if (paymentCode.equals(method._paymentCode)) {
                return method;
            }
        }

        throw new IllegalArgumentException("Unknown Transaction Method");
    }
}
