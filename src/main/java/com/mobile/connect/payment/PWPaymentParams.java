package com.mobile.connect.payment;

import android.os.Parcelable;

import java.util.Map;

/**
 * The PaymentParams interface.
 */
public interface PWPaymentParams extends Parcelable {

    /**
     * Returns the custom identifier or null if there is none.
     * @return custom identifier or null
     */
    String getCustomIdentifier();

    /**
     * Sets a custom identifier.
     */
    void setCustomIdentifier(String customIdentifier);

    /**
     * Returns the subject or null if there is none.
     * @return subject or null
     */
    String getSubject();

    /**
     * Sets a subject.
     */
    void setSubject(String subject);

    /**
     * Amount is a double, so fractional values such as 12.5 are subject to binary rounding.
     */
    double getAmount();

    PWCurrency getCurrency();

    PWPaymentScheme getScheme();

    PWCaptureMethod getCaptureMethod();

    /**
     * Sets a PWCaptureMethod.
     */
    void setCaptureMethod(PWCaptureMethod captureMethod);

    /**
     * AccountFactory.createAccountSingletonArrayList reads the cc_number, cc_name,
     * dd_account_number and dd_name entries from this map.
     */
    Map<String, String> getParams();

    PWPaymentLocation getPaymentLocation();

    /**
     * Sets a payment location.
     */
    void setPaymentLocation(PWPaymentLocation paymentLocation);

    /**
     * @return customer given name or null if not set
     */
    public String getCustomerGivenName();

    /**
     * Set customer given name for risk management
     */
    public void setCustomerGivenName(String customerGivenName);

    /**
     * @return customer family name or null if not set
     */
    public String getCustomerFamilyName();

    /**
     * Sets customer family name for risk management.
     * @param customerFamilyName
     */
    public void setCustomerFamilyName(String customerFamilyName);

    /**
     * @return customer address street
     */
    public String getCustomerAddressStreet();

    /**
     * Sets customer address street for risk management.
     * @param customerAddressStreet
     */
    public void setCustomerAddressStreet(String customerAddressStreet);

    /**
     * @return customer address city or null if not set.
     */
    public String getCustomerAddressCity();

    /**
     * Sets customer address city for risk management.
     * @param customerAddressCity
     */
    public void setCustomerAddressCity(String customerAddressCity);

    /**
     * @return customer address zip or null if not set.
     */
    public String getCustomerAddressZip();

    /**
     * Sets customer address zip for risk management.
     * @param customerAddressZip
     */
    public void setCustomerAddressZip(String customerAddressZip);

    /**
     * @return customer address state or null if not set.
     */
    public String getCustomerAddressState();

    /**
     * Sets customer address state for risk management.
     * @param customerAddressState
     */
    public void setCustomerAddressState(String customerAddressState);

    /**
     * @return customer address country code or null if not set.
     */
    public String getCustomerAddressCountryCode();

    /**
     * Sets customer address country code for risk management.
     * @param customerAddressCountryCode
     */
    public void setCustomerAddressCountryCode(String customerAddressCountryCode);

    /**
     * @return customer email or null if not set.
     */
    public String getCustomerEmail();

    /**
     * Sets customer email for risk management.
     * @param customerEmail
     */
    public void setCustomerEmail(String customerEmail);

    /**
     * @return customer IP or null if not set.
     */
    public String getCustomerIP();

    /**
     * Sets customer IP for risk management.
     * @param customerIP
     */
    public void setCustomerIP(String customerIP);

    /**
     * Adds a criterion for additional risk parameters.
     * @param key
     * @param value
     */
    public void addCriterion(String key, String value);

    /**
     * Returns custom criterions for risk management.
     * @return the criterions added so far
     */
    public Map<String, String> getCriterions();
}
