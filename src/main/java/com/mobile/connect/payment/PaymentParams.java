/*
 * Collects what one payment needs: amount, currency, scheme, subject, an optional custom
 * identifier, a location, a capture method, free-form criteria, and a string map holding customer
 * details under fixed keys. The public constructor checks its inputs and fills in defaults. The
 * second constructor builds on it and then copies customer details, location, capture method and
 * criteria from another params object, which is how a generic payment becomes one of a specific
 * scheme. The map returned by getParams is the live store, so entries added through it travel with
 * the object. writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;

import java.util.HashMap;
import java.util.Map;

public final class PaymentParams implements PWPaymentParams {

    /**
     * Keys under which the customer setters store their values in _params; writeToParcel sends
     * them along with any other entries in that map.
     */
    protected static final String KEY_GENERIC_GIVEN_NAME = "generic_given_name";
    protected static final String KEY_GENERIC_FAMILY_NAME = "generic_family_name";
    protected static final String KEY_GENERIC_ADDRESS_STREET = "generic_address_street";
    protected static final String KEY_GENERIC_ADDRESS_CITY = "generic_address_city";
    protected static final String KEY_GENERIC_ADDRESS_ZIP = "generic_address_zip";
    protected static final String KEY_GENERIC_ADDRESS_STATE = "generic_address_state";
    protected static final String KEY_GENERIC_ADDRESS_COUNTRY_CODE = "generic_address_country";
    protected static final String KEY_GENERIC_EMAIL = "generic_email";
    protected static final String KEY_GENERIC_IP = "generic_ip";

    private String _customIdentifier;
    private String _subject;
    private double _amount;
    private PWCurrency _currency;
    private PWPaymentScheme _scheme;
    private Map<String,String> _params;
    private PWPaymentLocation _location;
    private PWCaptureMethod _captureMethod;
    private Map<String, String> _criterions;

    PaymentParams(final double amount,final  PWCurrency currency,final  PWPaymentScheme scheme,
                  String subject) throws PWException {
        // These checks run before any field is assigned: amount must be zero or more, and currency
        // and scheme must be non-null, each tied to its own PWError.
        PWException.checkArgument(amount >= 0, PWError._getPaymentParamNotProvidedError());
        PWException.checkNotNull(currency, PWError._getPaymentParamsCurrenyError());
        PWException.checkNotNull(scheme, PWError._getPaymentParamsPaymentMethodError());

        _scheme = scheme;
        _params = new HashMap<String,String>();
        _amount = amount;
        _subject = "";
        // A null subject leaves the empty string, and a longer one is cut to its first 100
        // characters, so a 150-character subject keeps characters 0 to 99. Only this constructor
        // trims; setSubject stores its argument as given.
        if (subject!=null) {
            if (subject.length() > 100 ) {
                subject = subject.substring(0,100);
            }
            _subject = subject;
        }
        _currency = currency;
        // An empty location and the unknown capture method are the defaults, so these getters
        // return objects even when nothing was set.
        _location = new PaymentLocation();

        _captureMethod = PWCaptureMethod.PWUnknownCaptureMethod;
        _criterions = new HashMap<String,String>();
    }

    PaymentParams(final PWPaymentParams genericParams,final  PWPaymentScheme scheme) throws PWException {
        // Amount, currency and subject come from the source, so they go through the same checks
        // and subject trimming as a new object; the scheme passed here replaces the source's
        // scheme.
        this(genericParams.getAmount(), genericParams.getCurrency(), scheme, genericParams.getSubject());
        copyGenericPaymentDetails(genericParams);
    }

    /**
     * Copies through the setters, so the same null handling and identifier filtering apply. Only
     * the listed customer keys move over; other entries in the source's _params map are not
     * copied. The location object is shared, not duplicated. Criteria get a fresh map, so later
     * addCriterion calls on either object do not reach the other.
     */
    private void copyGenericPaymentDetails(PWPaymentParams genericParams) {
        setPaymentLocation(genericParams.getPaymentLocation());
        setCaptureMethod(genericParams.getCaptureMethod());
        setCustomIdentifier(genericParams.getCustomIdentifier());
        setCustomerAddressCity(genericParams.getCustomerAddressCity());
        setCustomerAddressCountryCode(genericParams.getCustomerAddressCountryCode());
        setCustomerAddressState(genericParams.getCustomerAddressState());
        setCustomerAddressStreet(genericParams.getCustomerAddressStreet());
        setCustomerAddressZip(genericParams.getCustomerAddressZip());
        setCustomerEmail(genericParams.getCustomerEmail());
        setCustomerIP(genericParams.getCustomerIP());
        setCustomerGivenName(genericParams.getCustomerGivenName());
        setCustomerFamilyName(genericParams.getCustomerFamilyName());
        _criterions = new HashMap<String,String>(genericParams.getCriterions());
    }

    public String getCustomIdentifier() {
        return _customIdentifier;
    }

    public void setCustomIdentifier(String customIdentifier) {
        if (customIdentifier != null) {
            // Strips every character outside ASCII letters and digits, so "Order-42 #A" becomes
            // "Order42A"; a null identifier is stored as null.
            customIdentifier = customIdentifier.replaceAll("[^0-9a-zA-Z]", "");
        }
        _customIdentifier = customIdentifier;
    }

    public String getSubject() {
        return _subject;
    }

    public void setSubject(final String subject) {
        _subject = subject;
    }

    public double getAmount() {
        return _amount;
    }

    /**
     *
     * @return currency enum
     */
    public PWCurrency getCurrency() {
        return _currency;
    }

    public PWPaymentScheme getScheme() {
        return _scheme;
    }

    /**
     * Returns the backing map itself, not a copy; writing through it changes what the customer
     * getters return and what is parcelled.
     */
    public Map<String,String> getParams() {
        return _params;
    }

    public void setPaymentLocation(final PWPaymentLocation location) {
        // Null resets the field to an empty PaymentLocation instead of storing null, so this
        // setter never leaves the field null.
        if (location == null) {
            _location = new PaymentLocation();
        }
        else {
            _location = location;
        }
    }

    public PWPaymentLocation getPaymentLocation() {
        return _location;
    }

    public void setCustomerGivenName(final String givenName) {
        // Each customer setter first removes the old entry, so passing null clears the value and
        // the matching getter then returns "" instead of null.
        getParams().remove(KEY_GENERIC_GIVEN_NAME);
        if (givenName != null) {
            getParams().put(KEY_GENERIC_GIVEN_NAME, givenName);
        }
    }

    public String getCustomerGivenName() {
        // An absent key reads as the empty string; a key is present only when a non-null value was
        // set.
        return getParams().containsKey(KEY_GENERIC_GIVEN_NAME) ? getParams().get(KEY_GENERIC_GIVEN_NAME) : "";
    }

    public String getCustomerFamilyName() {
        return getParams().containsKey(KEY_GENERIC_FAMILY_NAME) ? getParams().get(KEY_GENERIC_FAMILY_NAME) : "";
    }

    public void setCustomerFamilyName(final String familyName) {
        getParams().remove(KEY_GENERIC_FAMILY_NAME);
        if (familyName != null) {
            getParams().put(KEY_GENERIC_FAMILY_NAME, familyName);
        }
    }

    public String getCustomerAddressStreet() {
        return getParams().containsKey(KEY_GENERIC_ADDRESS_STREET) ? getParams().get(KEY_GENERIC_ADDRESS_STREET) : "";
    }

    public void setCustomerAddressStreet(final String addressStreet) {
        getParams().remove(KEY_GENERIC_ADDRESS_STREET);
        if (addressStreet != null) {
            getParams().put(KEY_GENERIC_ADDRESS_STREET, addressStreet);
        }
    }

    public String getCustomerAddressCity() {
        return getParams().containsKey(KEY_GENERIC_ADDRESS_CITY) ? getParams().get(KEY_GENERIC_ADDRESS_CITY) : "";
    }

    public void setCustomerAddressCity(final String addressCity) {
        getParams().remove(KEY_GENERIC_ADDRESS_CITY);
        if (addressCity != null) {
            getParams().put(KEY_GENERIC_ADDRESS_CITY, addressCity);
        }
    }

    public String getCustomerAddressZip() {
        return getParams().containsKey(KEY_GENERIC_ADDRESS_ZIP) ? getParams().get(KEY_GENERIC_ADDRESS_ZIP) : "";
    }

    public void setCustomerAddressZip(final String zipAddress) {
        getParams().remove(KEY_GENERIC_ADDRESS_ZIP);
        if (zipAddress != null) {
            getParams().put(KEY_GENERIC_ADDRESS_ZIP, zipAddress);
        }
    }

    public String getCustomerAddressState() {
        return getParams().containsKey(KEY_GENERIC_ADDRESS_STATE) ? getParams().get(KEY_GENERIC_ADDRESS_STATE) : "";
    }

    public void setCustomerAddressState(final String addressState) {
        getParams().remove(KEY_GENERIC_ADDRESS_STATE);
        if (addressState != null) {
            getParams().put(KEY_GENERIC_ADDRESS_STATE, addressState);
        }
    }

    public String getCustomerAddressCountryCode() {
        return getParams().containsKey(KEY_GENERIC_ADDRESS_COUNTRY_CODE) ? getParams().get(KEY_GENERIC_ADDRESS_COUNTRY_CODE) : "";
    }

    public void setCustomerAddressCountryCode(final String addressCountryCode) {
        getParams().remove(KEY_GENERIC_ADDRESS_COUNTRY_CODE);
        if (addressCountryCode != null) {
            getParams().put(KEY_GENERIC_ADDRESS_COUNTRY_CODE, addressCountryCode);
        }
    }

    public String getCustomerEmail() {
        return getParams().containsKey(KEY_GENERIC_EMAIL) ? getParams().get(KEY_GENERIC_EMAIL) : "";
    }

    public void setCustomerEmail(final String email) {
        getParams().remove(KEY_GENERIC_EMAIL);
        if (email != null) {
            getParams().put(KEY_GENERIC_EMAIL, email);
        }
    }

    public String getCustomerIP() {
        return getParams().containsKey(KEY_GENERIC_IP) ? getParams().get(KEY_GENERIC_IP) : "";
    }

    public void setCustomerIP(final String ip) {
        getParams().remove(KEY_GENERIC_IP);
        if (ip != null) {
            getParams().put(KEY_GENERIC_IP, ip);
        }
    }

    /**
     * Gets the capture method, the client used to transfer the payment.
     *
     * @return method a <code>PWCaptureMethod</code> instance.
     */
    public PWCaptureMethod getCaptureMethod() {
        return _captureMethod;
    }

    /**
     * Sets the capture method, the client used to transfer the payment.
     *
     * @param method a <code>PWCaptureMethod</code> instance.
     */
    public void setCaptureMethod(final PWCaptureMethod method) {
        // Null maps to PWUnknownCaptureMethod, the same default the constructor sets.
        if (method == null) {
            _captureMethod = PWCaptureMethod.PWUnknownCaptureMethod;
        }
        else {
            _captureMethod = method;
        }
    }

    /**
     * Adds a new criterion to the transaction.
     * e.g. shirtsize = M
     *
     * @param key a key identifying the criterion
     * @param value a value for the criterion
     */
    public void addCriterion(final String key,final  String value) {
        // Keys are unique, so adding the same key twice keeps the last value: shirtsize M and then
        // L leaves L.
        _criterions.put(key, value);
    }

    /**
     * Gets the criterions previously set for this transaction.
     *
     * @return a map of name/value pairs that shall appear in the order.
     */
    public Map<String, String> getCriterions() {
        // Returns the live criteria map, which the copy constructor reads to seed a new object.
        return _criterions;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format read back by the Parcel constructor: currency,
     * subject, amount and scheme; then params and criteria, each as a count followed by key and
     * value strings; then location, capture method and custom identifier.
     */
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(_currency, 0);
        dest.writeString(_subject);
        dest.writeDouble(_amount);
        dest.writeParcelable(_scheme, 0);

        // Writing the count first tells the reader how many key-value pairs to consume; an empty
        // map writes only 0.
        int mapSize = _params.size();
        dest.writeInt(mapSize);
        if (mapSize > 0) {
            for (Map.Entry<String, String> entry : _params.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }

        mapSize = _criterions.size();
        dest.writeInt(mapSize);
        if (mapSize > 0) {
            for (Map.Entry<String, String> entry : _criterions.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }

        // Nested Parcelables are written with flags 0, and the reader restores each one with its
        // own class loader.
        dest.writeParcelable(_location, 0);
        dest.writeParcelable(_captureMethod, 0);
        dest.writeString(_customIdentifier);
    }

    /**
     * Default Parcelable constructor.
     * Do not use it.
     */
    public static final Parcelable.Creator<PaymentParams> CREATOR = new Parcelable.Creator<PaymentParams>() {
        public PaymentParams createFromParcel(final Parcel in) {
            return new PaymentParams(in);
        }

        public PaymentParams[] newArray(final int size) {
            return new PaymentParams[size];
        }
    };

    /**
     * Mirrors writeToParcel step for step and rebuilds both maps from their counts. Unlike the
     * public constructor, it runs no argument checks and does no subject trimming.
     */
    private PaymentParams(final Parcel in) {
        _currency = in.readParcelable(PWCurrency.class.getClassLoader());
        _subject = in.readString();
        _amount = in.readDouble();
        _scheme = in.readParcelable(PWPaymentScheme.class.getClassLoader());

        int mapSize = in.readInt();
        _params = new HashMap<String, String>();
        for (int i = 0; i < mapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            _params.put(key, value);
        }

        mapSize = in.readInt();
        _criterions = new HashMap<String, String>();
        for (int i = 0; i < mapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            _criterions.put(key, value);
        }

        // PaymentLocation's class loader is used for the interface-typed location field.
        _location = in.readParcelable(PaymentLocation.class.getClassLoader());
        _captureMethod = in.readParcelable(PWCaptureMethod.class.getClassLoader());
        _customIdentifier = in.readString();
    }

}
