/*
 * Holds the details of one SDK failure: a category, a numeric code, a message for the user, a
 * message for the developer and, for processor failures, the processor's own code and description.
 * The static factory methods each build one predefined error with a fixed type, code and text, and
 * callers wrap the result in a PWException. The fields are set only in the constructors; no
 * setters exist. The class is Parcelable, so writeToParcel and the private Parcel constructor must
 * write and read the same fields in the same order, and the category is carried as its enum
 * ordinal.
 */
package com.mobile.connect.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link PWError} represents an error object which is present in every occuring Exception in the SDK.
 *
 * Every relevant information about the error is represented within this object.
 */
public class PWError implements Parcelable {

    /**
     * Represents the error type which occured within the SDK
     */
    public enum PWErrorType {
        /**
         * Indicates errors with the provided payment parameters
         */
        PWPaymentParamsError,

        /**
         * Indicates errors that happened by processing with payment gateways.
         */
        PWProcessorError,

        /**
         * Indicates errors reported by the SDK framework concerning security issues
         */
        PWSecurityError,

        /**
         * Indicates special state errors while processing payments.
         */
        PWTransactionStateError,

        /**
         * Indicates more general errors.
         */
        PWSytemError,

        /**
         * Indicates errors regarding authentication management.
         */
        PWAuthenticationError
    }

    /**
     * Must be non-null before parceling, because writeToParcel calls ordinal() on it. Its ordinal
     * is what crosses the parcel, so reordering or inserting PWErrorType constants changes how an
     * already written value is read back.
     */
    private PWErrorType _errorType;
    /**
     * The factories below group codes by range: 1xxx for setup, parameter, transaction state and
     * security errors, 4xxx for connection problems, 5xxx for authentication and missing
     * resources, 6xxx for gateway errors, and 8000 for any error the processor reports.
     */
    private int _errorCode;
    private String _errorMessage;
    private String _errorDeveloperMessage;
    /**
     * Both processor fields stay null unless the six-argument constructor is used. Among the
     * factories here, only _processorError uses it.
     */
    private String _processorErrorCode;
    private String _processorErrorDescription;

    /**
     * Constructs a new PWError Object
     *
     * @param errorType  {@link PWErrorType} the error type that occured
     * @param errorCode  The numerical error code as an integer
     * @param errorMsg   A user friendly error message which can be displayed on a UI
     *                   in order to inform the user about the specific error details
     * @param errorDevMsg An error message for the developer to point out the possible error cause
     *                    or tips on how to avoid the error.
     *                    Not meant to be shown to the end user.
     */
    public PWError(PWErrorType errorType, int errorCode, String errorMsg, String errorDevMsg) {
        // The processor fields are not touched here, so they keep their default of null.
        _errorType = errorType;
        _errorCode = errorCode;
        _errorMessage = errorMsg;
        _errorDeveloperMessage = errorDevMsg;
    }

    public PWError(PWErrorType errorType, int errorCode, String errorMsg, String errorDevMsg,
                   String processorErrorCode, String processorErrorDescription){
        // Delegates so that the four common fields are assigned in one place, then adds the
        // processor details on top.
        this(errorType, errorCode, errorMsg, errorDevMsg);
        _processorErrorCode = processorErrorCode;
        _processorErrorDescription = processorErrorDescription;
    }

    @Override
    public String toString() {
        // Leaves out the developer message and the processor fields. For the credentials error
        // this gives "PWError[type:PWSytemError, code:1001, msg:The provided identifiers and
        // applicationIdentifier are not valid.]".
        return "PWError[type:"+_errorType+", code:"+_errorCode+", msg:"+_errorMessage+"]";
    }

    /**
     * Describes the Error type that occured.
     * @return The {@link PWErrorType}
     */
    public PWErrorType getErrorType() {
        return _errorType;
    }

    /**
     * The numerical error code as an integer
     * @return An integer identifying the error code
     */
    public int getErrorCode() {
        return _errorCode;
    }

    /**
     * Gets a user friendly error message which can be displayed on a UI
     * in order to inform the user about the specific error details
     *
     * @return A string 
     */
    public String getErrorMessage() {
        return _errorMessage;
    }

    /**
     * Gets an error message for the developer to point out the possible error cause
     * or tips on how to avoid the error.
     * Not meant to be shown to the end user.
     *
     * @return A string or null
     */
    public String getErrorDeveloperMessage() {
        // Many factories pass "" rather than null here, so callers should test for an empty string
        // as well as null. _getInternalError passes its argument through unchanged, so that
        // factory can yield null.
        return _errorDeveloperMessage;
    }

    /**
     * A string representation of the error which occurred at the payment processor
     * @return A string representation of the error which occurred at the payment processor
     */
    public String getProcessorErrorCode() {
        // Null for every error built by the factories except _processorError.
        return _processorErrorCode;
    }

    /**
     * A string describing the error that occurred at the processor level.
     *
     * This string is for informational use only and should not be displayed.
     *
     * @return A string describing the error that occurred at the processor level.
     */
    public String getProcessorErrorDescription() {
        return _processorErrorDescription;
    }


    /** STATIC METHODS RETURNING ERROR OBJECTS **/

    public static PWError _processorError(String code, String msg){
        // The processor's raw code and message are joined into the user message and also kept
        // unchanged in the processor fields. With code "E1" and msg "Declined", the user message
        // becomes "E1: Declined", the code is 8000, and getProcessorErrorCode returns "E1". A null
        // code is concatenated as the text "null".
        return new PWError(PWErrorType.PWProcessorError,
                8000, code+": "+msg,
                "For detailed information check the codes provided by the processor.", code, msg);
    }

    public static PWError _getInitCredentialsError(){
        // PWConnect.getProvider throws this when applicationIdentifier is null or blank, or when
        // the first identifier is missing or is not exactly 32 characters after trimming.
        return new PWError(PWErrorType.PWSytemError, 1001, "The provided identifiers and applicationIdentifier are not valid.",
                "Check that they are not null and not empty.");
    }

    public static PWError _getInitError(){
        // PWProviderNotInitializedException wraps this error, so every instance of that exception
        // reports code 1005.
        return new PWError(PWErrorType.PWSytemError, 1005, "The provider must be initialized prior to using any methods. Please intitialize the provider via initializeProvider()",
                "");
    }

    public static PWError _getInternalError(String errorDetails) {
        // The caller's details go only into the developer message. The user message stays generic.
        return new PWError(PWErrorType.PWSytemError, 1010, "An internal error ocured", errorDetails);
    }

    public static PWError _getNotSupportedError() {
        return new PWError(PWErrorType.PWSytemError, 1011, "The operation is not supported", "");
    }

    public static PWError _getPaymentParamNotProvidedError(){
        return new PWError(PWErrorType.PWPaymentParamsError, 1100, "Payment params are null", "");
    }

    public static PWError _getPaymentParamAmountLowerZeroError(){
        return new PWError(PWErrorType.PWPaymentParamsError, 1101, "The amount must be greater than 0.0", "");
    }

    public static PWError _getPaymentParamError(String arg){
        // Catch-all code 1199 for parameters that have no dedicated code. The name is inserted
        // with String.format, so arg "amount" gives "Invalid payment parameter amount.".
        return new PWError(PWErrorType.PWPaymentParamsError, 1199, String.format("Invalid payment parameter %s.", arg), "");
    }

    /**
     * Bank account parameter errors use codes 1111 to 1114.
     */
    public static PWError _getPaymentParamAccountNumberError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1111, "The account number is not valid", "");
    }
    public static PWError _getPaymentParamAccountHolderError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1112, "The account holder name must not be empty", "");
    }
    public static PWError _getPaymentParamCountryCodeError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1113, "Country code is expected to be in ISO 3166-1 format (two capital letters).", "");
    }
    public static PWError _getPaymentParamBankCodeError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1114, "The bank number is not valid", "");
    }

    /**
     * Card parameter errors use codes 1121 to 1126, covering expiry, format, CVV and brand.
     */
    public static PWError _getPaymentParamCardExpiredError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1121, "The card is expired", "");
    }

    public static PWError _getPaymentParamCardMonthMalformedError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1122, "The expiry month is invalid (MM expected)", "");
    }
    public static PWError _getPaymentParamCardYearMalformedError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1123, "The expiry year is invalid (YYYY expected)", "");
    }
    public static PWError _getPaymentParamInvalidCVVError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1124, "The CVV code is invalid (3 to 4 digits expected)", "");
    }
    public static PWError _getPaymentParamInvalidCCBrand() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1125, "Invalid credit card brand.", "");
    }

    public static PWError _getPaymentParamInvalidDCBrand() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1126, "Invalid debit card brand.", "");
    }

    /**
     * Errors for references, payment methods, currency, tokens and bank identifiers start at 1130.
     */
    public static PWError _getPaymentParamsInvalidMobileIdentifier() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1130, "Reference mobileIdentifier is invalid.", "To perform this type of transaction," +
                " a valid reference is needed.");
    }
    public static PWError _getPaymentParamsPreauthorizationIdEmpty() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1131, "The referenced mobileIdentifier must not be empty", "");
    }
    public static PWError _getPaymentParamsPaymentMethodError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1132, "Invalid payment method.", "Only credit card and direct debit are supported.");
    }

    public static PWError _getPaymentParamsPaymentMethodCheckoutError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1133, "Invalid transaction type.", "Only preauthorization and debit are supported by the in-app checkout page.");
    }
    public static PWError _getPaymentParamsCurrenyError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1133, "The provided currency is not valid.", "Check that you are using a valid currency and do not pass null.");
    }

    public static PWError _getPaymentParamsInvalidTokenFormatError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1133, "Invalid token format.", "");
    }
    public static PWError _getPaymentParamsInvalidTokenTypeCodeError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1134, "Invalid token type.", "");
    }

    public static PWError _getPaymentParamsInvalidIBANError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1135, "Invalid IBAN.", "");
    }

    public static PWError _getPaymentParamsInvalidBICError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1136, "Invalid BIC.", "");
    }

    public static PWError _getIllegalAccountFormatError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1135, "Illegal format for stored accounts.", "");
    }

    /**
     * Transaction state errors use the 12xx range. Each one reports that an operation was
     * attempted in an order the transaction's state does not allow, such as a refund before
     * capture.
     */
    public static PWError _getTransactionRefundNotPossibleError(){
        return new PWError(PWErrorType.PWTransactionStateError, 1201, "Before performing a refund, the transaction needs to be captured/debited.", "");
    }

    public static PWError _getTransactionNotRefundedTwiceError(){
        return new PWError(PWErrorType.PWTransactionStateError, 1202, "The transaction cannot be refunded twice.", "");
    }

    public static PWError _getTransactionIncorrectStateError() {
        return new PWError(PWErrorType.PWTransactionStateError, 1204, "The transaction is in the wrong state to be submitted.", "Did you get the transaction from the PWPaymentProvider?");
    }

    public static PWError _getTransactionNotPreauthorizedError() {
        return new PWError(PWErrorType.PWTransactionStateError, 1205, "The transaction cannot be captured, it needs to be preauthorized first.", "Has it been authorized before?");
    }

    public static PWError _getTransactioNotPreuthorizedTwiceError(){
        return new PWError(PWErrorType.PWTransactionStateError, 1206, "The Transaction cannot be successfully preauthorized twice.", "");
    }

    public static PWError _getTransactioNotRegistered(){
        return new PWError(PWErrorType.PWTransactionStateError, 1208, "Transaction needs to be registered before it is submitted.", "Transaction needs to be registered before it is submitted.");
    }

    public static PWError _getTransactioSignatureNeedsReference() {
        return new PWError(PWErrorType.PWTransactionStateError, 1209, "Transaction to be attached to the signature needs to have a mobileIdentifier.", "Has it been submitted before?");
    }

    public static PWError _getTransactioPageClosedPrematurely() {
        return new PWError(PWErrorType.PWTransactionStateError, 1222, "The payment page has been closed prematurely by the user. The transaction has not been perormed", "Has it been submitted before?");
    }

    /**
     * Security errors use the 13xx range.
     */
    public static PWError _getSecurityInvalidChecksum(){
        return new PWError(PWErrorType.PWSecurityError, 1301, "File loaded from resources does not have valid checksum.", "Make sure you installed the framework correctly and no one has been tampering with the application");
    }

    public static PWError _getSecuritySSLValidation() {
        return new PWError(PWErrorType.PWSecurityError, 1302, "Can't validate the SSL certificate of the remote server, aborting transaction.",
                "The SSL certificate offered by the remote peer is not signed by the expected CA.");
    }

    /**
     * Connection codes encode two things. The hundreds digit gives the failure kind: 1 for no
     * response, 2 for a malformed response, 3 for a lost connection. The last digit gives the
     * operation: 0 executing, 1 registering, 2 querying status, 3 persisting. For example, a
     * connection lost while registering gives 4301.
     */
    public static PWError _getConnectionRemoteHostNotResponding(){
        return new PWError(PWErrorType.PWSytemError, 4100, "The server did not repond.", "Check if your internet connection is down, otherwise contact the system administrator.");
    }

    public static PWError _getConnectionIllegalResponseExecuting(){
        // Because execution may already have happened at the server, the message tells the caller
        // to query the status instead of retrying.
        return new PWError(PWErrorType.PWSytemError, 4200, "Malformed server response, transaction state is unknown. Use queryTransactionStatus to get the current status", "");
    }

    public static PWError _getConnectionIllegalResponseRegistering(){
        return new PWError(PWErrorType.PWSytemError, 4201, "Malformed server response, try registering again.", "Transaction is in unknown execution state.");
    }

    public static PWError _getConnectionIllegalResponseQueryingStatus(){
        return new PWError(PWErrorType.PWSytemError, 4202, "Malformed server response, current transaction state could not be fetched. Use the checkStatus again.", "");
    }

    public static PWError _getConnectionIllegalResponsePersisting(){
        return new PWError(PWErrorType.PWSytemError, 4203, "Malformed server response, persist the verification again. Use the checkStatus method of the framework.", "Transaction is in unknown execution state.");
    }

    public static PWError _getConnectionLostExecuting(){
        return new PWError(PWErrorType.PWSytemError, 4300, "Connection to server lost, transaction state is unknown. Use the checkStatus method of the framework.","Transaction is in unknown execution state.");
    }

    public static PWError _getConnectionLostRegistraton(){
        return new PWError(PWErrorType.PWSytemError, 4301, "Connection to server lost, try registering again", "Transaction is in unknown execution state.");
    }

    public static PWError _getConnectionLostQueryingStatus(){
        return new PWError(PWErrorType.PWSytemError, 4302, "Connection to server lost, transaction status could not be fetched. Use the checkStatus method again.", "");
    }

    public static PWError _getConnectionLostPersisting(){
        return new PWError(PWErrorType.PWSytemError, 4303, "Connection to server lost, try persisiting the verifiation again.", "");
    }


    /**
     * Authentication errors use codes 5001 to 5004 and carry the PWAuthenticationError type.
     */
    public static PWError _getAuthenticationRequiredError(){
        return new PWError(PWErrorType.PWAuthenticationError, 5001, "Authentication required for this resource.", "You need to use a profileToken or profileSecureToken in order to access the requested resource.");
    }

    public static PWError _getAuthenticationForbiddenError(){
        return new PWError(PWErrorType.PWAuthenticationError, 5002, "Forbidden to access the resource.", "You are not allowed to access the requested resource.");
    }

    public static PWError _getAuthenticationMissmatchError(){
        return new PWError(PWErrorType.PWAuthenticationError, 5003, "The provided credentials do not match.", "Provided credentials do not match the saved ones.");
    }

    public static PWError _getAuthenticationSuspendedError(){
        return new PWError(PWErrorType.PWAuthenticationError, 5004, "The account is suspended/disabled.", "Reactivate your account.");
    }

    public static PWError _getMissingMalformedError(String arg){
        // The argument is placed at the start of the user message, so "token" gives "token is
        // malformed or missing".
        return new PWError(PWErrorType.PWSytemError, 5100, arg+" is malformed or missing", "Check your provided data and execute again");
    }

    public static PWError _getNotFoundSignatureError(){
        return new PWError(PWErrorType.PWSytemError, 5201, "Signature not found", "");
    }

    public static PWError _getNotFoundTransactionGroupError(){
        return new PWError(PWErrorType.PWSytemError, 5201, "Transaction group not found", "");
    }

    /**
     * Gateway-level failures use the 6xxx range and carry no developer details.
     */
    public static PWError _getInternalProcessingError() {
        return new PWError(PWErrorType.PWSytemError, 6001, "Processing gateway error.", "");
    }

    public static PWError _getInternalSignatureError() {
        return new PWError(PWErrorType.PWSytemError, 6002, "Signature gateway error.", "");
    }



    /** Parcelable members **/

    @Override
    public int describeContents() {
        // Returns 0 because only primitives and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the type first as an int ordinal, followed by the code and then four strings, in
        // exactly the order the Parcel constructor reads them back. Changing this order on one
        // side only would shift every field.
        dest.writeInt(_errorType.ordinal());
        dest.writeInt(_errorCode);
        dest.writeString(_errorMessage);
        dest.writeString(_errorDeveloperMessage);
        dest.writeString(_processorErrorCode);
        dest.writeString(_processorErrorDescription);
    }

    /**
     * Android rebuilds parcelled objects through a public static field named CREATOR. Without it,
     * reading a PWError from a Parcel or Bundle fails.
     */
    public static final Parcelable.Creator<PWError> CREATOR
            = new Parcelable.Creator<PWError>() {
        public PWError createFromParcel(Parcel in) {
            return new PWError(in);
        }

        public PWError[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Android uses when reading
            // typed arrays.
            return new PWError[size];
        }
    };

    private PWError(Parcel in) {
        // Turns the stored ordinal back into the enum constant; PWSytemError, written as 4, maps
        // back through values()[4]. An int outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        _errorType = PWErrorType.values()[in.readInt()];
        _errorCode = in.readInt();
        _errorMessage = in.readString();
        _errorDeveloperMessage = in.readString();
        _processorErrorCode = in.readString();
        _processorErrorDescription = in.readString();
    }
}
