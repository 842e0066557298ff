/*
 * Read access to debit card fields, including start month and year and issue number, plus a mask
 * operation.
 */
package com.mobile.connect.payment.debit;

public interface IDebitCardParams {

    public String getName();

    public PWDebitCardType getType();

    public String getNumber();

    public String getExpiryYear();

    public String getExpiryMonth();

    public String getStartYear();

    public String getStartMonth();

    public String getCVV();

    public String getIssueNumber();

    public void mask();
}
