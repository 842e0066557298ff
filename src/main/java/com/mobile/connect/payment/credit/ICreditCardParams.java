/*
 * Read access to stored credit card fields, plus a mask operation.
 */
package com.mobile.connect.payment.credit;

public interface ICreditCardParams {

    String getName();

    PWCreditCardType getCCType();

    String getCCNumber();

    String getCCYear();

    String getCCMonth();

    String getCCCVV();

    void mask();
}
