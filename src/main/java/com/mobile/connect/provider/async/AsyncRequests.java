/*
 * Builds the Apache HttpClient requests for three steps of a payment: opening or reusing a
 * transaction session, executing the payment, and querying the last successful status. Paths are
 * relative templates whose {mobileIdentifier} and {sessionIdentifier} placeholders are filled by
 * plain string replacement from the transaction or the caller's argument. The POST bodies are
 * UTF-8 form-encoded name/value lists. The execute body is built in a fixed order: payment scheme
 * fields, custom criteria, customer details, then the optional capture method and location. When
 * the form entity cannot be created, the transaction is first moved to the validator's error state
 * and then a PWException is thrown.
 */
package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentScheme;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.payment.directdebit.NationalDirectDebitParams;
import com.mobile.connect.payment.token.TokenParams;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.TokenType;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * internal class to create all HTTP request components for the direct connection - all HTTP methods,
 * headers, entities have to be supplied
 */
public class AsyncRequests {
    // API URLs
    private static final String sessionNewUrl = "/transactions";
    /**
     * Used for CAPTURE, which posts against a session that already exists; the placeholder is
     * replaced with the transaction's mobile identifier.
     */
    private static final String sessionExistUrl = "/transactions/{mobileIdentifier}";
    /**
     * The session identifier travels as a jsessionid path parameter; configExecuteRequest replaces
     * the placeholder.
     */
    private static final String executeUrl = "/frontend/ExecutePayment;jsessionid={sessionIdentifier}";
    /**
     * Status query path; configQueryStatusRequest fills the placeholder and appends the
     * credentials as a query string.
     */
    private static final String statusUrl = "/transactions/{mobileIdentifier}/successful/last";

    /**
     * configuration for a registration request
     */
    public static final HttpPost configRegistrationRequest(PWTransaction transaction, TransactionMethod transactionMethod, String applicationIdentifier, String deviceIdentifier, String profileToken, TransactionStateValidator validator) throws PWException {
        HttpPost request = null;

        // DEBIT, PREAUTHORIZATION and REGISTRATION each open a new session by posting to the
        // collection path, while CAPTURE targets the existing session, so a capture needs a
        // transaction that already carries a mobile identifier. The switch covers every constant
        // of TransactionMethod, so request is always set before use.
        switch (transactionMethod) {
            case DEBIT:
            case PREAUTHORIZATION:
            case REGISTRATION:
                request = new HttpPost(sessionNewUrl);
                break;
            case CAPTURE:
                request = new HttpPost(sessionExistUrl.replace("{mobileIdentifier}", transaction.getMobileIdentifier()));
                break;
        }

        // prepare parameters
        List<NameValuePair> httpParams = new LinkedList<>();
        // Pairs go into a LinkedList so the form body keeps this insertion order; the three
        // credentials come first, followed by transaction data read from the payment params.
        httpParams.add(new BasicNameValuePair("applicationIdentifier", applicationIdentifier));
        httpParams.add(new BasicNameValuePair("deviceIdentifier", deviceIdentifier));
        httpParams.add(new BasicNameValuePair("profileToken", profileToken));
        httpParams.add(new BasicNameValuePair("transactionCurrency", transaction.getPaymentParams().getCurrency().getIdentifier()));
        httpParams.add(new BasicNameValuePair("transactionAmount", TransactionUtils.formatAmount(transaction.getPaymentParams().getAmount())));
        // Two-letter code taken from TransactionMethod, e.g. DEBIT sends DB.
        httpParams.add(new BasicNameValuePair("transactionType", transactionMethod.getPaymentCode()));
        // Resolved per scheme by getPaymentMethodForTransaction, which looks through a token to
        // its underlying scheme, e.g. a credit card scheme sends CC.
        httpParams.add(new BasicNameValuePair("transactionPaymentMethod", getPaymentMethodForTransaction(transaction)));
        httpParams.add(new BasicNameValuePair("customIdentifier", transaction.getPaymentParams().getCustomIdentifier()));

        // set body and headers
        try {
            // UrlEncodedFormEntity declares the checked UnsupportedEncodingException for the
            // charset name, so it is caught here and turned into a PWException after the
            // transaction is marked as failed.
            request.setEntity(new UrlEncodedFormEntity(httpParams, "UTF-8"));
        } catch (UnsupportedEncodingException ee) {
            // The error state is set before throwing so the caller finds the transaction already
            // in the validator's failure state.
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getInternalError(ee.getLocalizedMessage()));
        }
        // Set explicitly so the charset appears in the header alongside the form content type.
        request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        return request;
    }

    /**
     * configuration for an execute call
     */
    public static HttpPost configExecuteRequest(PWTransaction transaction, TransactionMethod transactionMethod, String applicationIdentifier, String deviceIdentifier, String profileToken, TransactionStateValidator validator) throws PWException {
        // Needs the session identifier that a prior registration step supplies
        // (evalRegistrationResponse stores it after parsing the server reply); the same value is
        // also sent as CRITERION.processorSessionIdentifier below.
        HttpPost request = new HttpPost(executeUrl.replace("{sessionIdentifier}", transaction.getSessionIdentifier()));

        // prepare parameters
        List<NameValuePair> httpParams = new LinkedList<>();
        // Scheme-specific account fields go first; for a scheme without a case in
        // fillPaymentParamsBasedOnPaymentType nothing is added here.
        fillPaymentParamsBasedOnPaymentType(transaction, httpParams);

        // fill custom criterions
        for (Map.Entry<String, String> entry : transaction.getPaymentParams().getCriterions().entrySet()) {
            // Each custom criterion key is prefixed, e.g. key orderRef with value 42 becomes
            // CRITERION.orderRef=42. A key that matches one added later, such as captureMethod,
            // results in the same name appearing twice in the body.
            httpParams.add(new BasicNameValuePair("CRITERION." + entry.getKey(), entry.getValue()));
        }

        // fill simple custom form params
        httpParams.add(new BasicNameValuePair("IDENTIFICATION.SHOPPERID", deviceIdentifier));
        httpParams.add(new BasicNameValuePair("CRITERION.processorSessionIdentifier", transaction.getSessionIdentifier()));
        // Usage text is sent only when a subject is set.
        if (transaction.getPaymentParams().getSubject() != null) {
            httpParams.add(new BasicNameValuePair("PRESENTATION.USAGE", transaction.getPaymentParams().getSubject()));
        }

        // fill customer details
        httpParams.add(new BasicNameValuePair("NAME.GIVEN", transaction.getPaymentParams().getCustomerGivenName()));
        httpParams.add(new BasicNameValuePair("NAME.FAMILY", transaction.getPaymentParams().getCustomerFamilyName()));
        httpParams.add(new BasicNameValuePair("ADDRESS.STREET", transaction.getPaymentParams().getCustomerAddressStreet()));
        httpParams.add(new BasicNameValuePair("ADDRESS.ZIP", transaction.getPaymentParams().getCustomerAddressZip()));
        httpParams.add(new BasicNameValuePair("ADDRESS.CITY", transaction.getPaymentParams().getCustomerAddressCity()));
        httpParams.add(new BasicNameValuePair("ADDRESS.STATE", transaction.getPaymentParams().getCustomerAddressState()));
        httpParams.add(new BasicNameValuePair("ADDRESS.COUNTRY", transaction.getPaymentParams().getCustomerAddressCountryCode()));
        httpParams.add(new BasicNameValuePair("CONTACT.EMAIL", transaction.getPaymentParams().getCustomerEmail()));
        httpParams.add(new BasicNameValuePair("CONTACT.IP", transaction.getPaymentParams().getCustomerIP()));

        // fill debit/pre parameters
        if ((transactionMethod == TransactionMethod.DEBIT || transactionMethod == TransactionMethod.PREAUTHORIZATION)
                && transaction.getPaymentParams().getCaptureMethod() != null) {
            // The capture method is sent only for DEBIT and PREAUTHORIZATION and only when one is
            // set; REGISTRATION and CAPTURE never carry it here.
            httpParams.add(new BasicNameValuePair("CRITERION.captureMethod", transaction.getPaymentParams().getCaptureMethod().getIdentifier()));
        }

        // if location is present - fill location paramters
        if (transaction.getPaymentParams().getPaymentLocation() != null) {
            // All three location values are sent together whenever a location object exists.
            httpParams.add(new BasicNameValuePair("CRITERION.latitude", transaction.getPaymentParams().getPaymentLocation().getLatitude()));
            httpParams.add(new BasicNameValuePair("CRITERION.longitude", transaction.getPaymentParams().getPaymentLocation().getLongitude()));
            httpParams.add(new BasicNameValuePair("CRITERION.horizontalAccuracy", transaction.getPaymentParams().getPaymentLocation().getAccuracy()));
        }

        // set body and headers
        try {
            request.setEntity(new UrlEncodedFormEntity(httpParams, "UTF-8"));
        } catch (UnsupportedEncodingException ee) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getInternalError(ee.getLocalizedMessage()));
        }
        request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        return request;
    }

    /**
     * fill the payment details based upon the given payment type and its fields
     */
    private static void fillPaymentParamsBasedOnPaymentType(PWTransaction transaction, List<NameValuePair> params) {
        // Maps the transaction's scheme to gateway account fields; each case wraps the generic
        // payment params in the scheme's typed view to read them. The switch has no default, so
        // any other scheme, including the BLANK_ variants, leaves params unchanged.
        switch (transaction.getPaymentParams().getScheme()) {
            case DIRECT_DEBIT_INTERNATIONAL: {
                InternationalDirectDebitParams ddiParams = InternationalDirectDebitParams.wrapAround(transaction.getPaymentParams());
                params.add(new BasicNameValuePair("ACCOUNT.HOLDER", ddiParams.getName()));
                params.add(new BasicNameValuePair("ACCOUNT.IBAN", ddiParams.getIBAN()));
                params.add(new BasicNameValuePair("ACCOUNT.BIC", ddiParams.getBIC()));
                // International direct debit sends the fixed country value SEPA, whereas the
                // national case sends the bank's country code.
                params.add(new BasicNameValuePair("ACCOUNT.COUNTRY", "SEPA"));
                params.add(new BasicNameValuePair("PRESENTATION.MANDATEID", ddiParams.getMandateID()));
                params.add(new BasicNameValuePair("PRESENTATION.MANDATEDATEOFSIGNATURE", ddiParams.getDateOfSignature()));
                params.add(new BasicNameValuePair("PRESENTATION.DUEDATE", ddiParams.getDueDate()));
            }
            break;
            case DIRECT_DEBIT_NATIONAL: {
                NationalDirectDebitParams ddiParams = NationalDirectDebitParams.wrapAround(transaction.getPaymentParams());
                params.add(new BasicNameValuePair("ACCOUNT.HOLDER", ddiParams.getName()));
                params.add(new BasicNameValuePair("ACCOUNT.NUMBER", ddiParams.getBankAccountNumber()));
                params.add(new BasicNameValuePair("ACCOUNT.BANK", ddiParams.getBankIdentifier()));
                params.add(new BasicNameValuePair("ACCOUNT.COUNTRY", ddiParams.getBankCountryCode()));
            }
            break;
            case CREDIT_CARD: {
                CreditCardParams ccParams = CreditCardParams.wrapAround(transaction.getPaymentParams());
                params.add(new BasicNameValuePair("ACCOUNT.HOLDER", ccParams.getName()));
                // The brand is the representation TransactionUtils returns for the card type, not
                // the enum value itself.
                params.add(new BasicNameValuePair("ACCOUNT.BRAND", TransactionUtils.creditCardTypeRepresentation(ccParams.getCCType())));
                params.add(new BasicNameValuePair("ACCOUNT.NUMBER", ccParams.getCCNumber()));
                params.add(new BasicNameValuePair("ACCOUNT.EXPIRY_MONTH", ccParams.getCCMonth()));
                params.add(new BasicNameValuePair("ACCOUNT.EXPIRY_YEAR", ccParams.getCCYear()));
                params.add(new BasicNameValuePair("ACCOUNT.VERIFICATION", ccParams.getCCCVV()));
            }
            break;
            case DEBIT_CARD: {
                DebitCardParams dcParams = DebitCardParams.wrapAround(transaction.getPaymentParams());
                params.add(new BasicNameValuePair("ACCOUNT.HOLDER", dcParams.getName()));
                params.add(new BasicNameValuePair("ACCOUNT.BRAND", TransactionUtils.debitCardTypeRepresentation(dcParams.getType())));
                params.add(new BasicNameValuePair("ACCOUNT.NUMBER", dcParams.getNumber()));
                // Debit cards add an issue number and a start date to the fields also sent for
                // credit cards; the verification value uses the same ACCOUNT.VERIFICATION name.
                params.add(new BasicNameValuePair("ACCOUNT.CARDISSUENUMBER", dcParams.getIssueNumber()));
                params.add(new BasicNameValuePair("ACCOUNT.START_MONTH", dcParams.getStartMonth()));
                params.add(new BasicNameValuePair("ACCOUNT.START_YEAR", dcParams.getStartYear()));
                params.add(new BasicNameValuePair("ACCOUNT.EXPIRY_MONTH", dcParams.getExpiryMonth()));
                params.add(new BasicNameValuePair("ACCOUNT.EXPIRY_YEAR", dcParams.getExpiryYear()));
                params.add(new BasicNameValuePair("ACCOUNT.VERIFICATION", dcParams.getCVV()));
            }
            break;
            case TOKEN: {
                TokenParams tokenParams = TokenParams.wrapAround(transaction.getPaymentParams());
                // A token payment sends only the raw token as the registration reference; no
                // holder or card fields are added.
                params.add(new BasicNameValuePair("ACCOUNT.REGISTRATION", TokenType.rawToken(tokenParams.getToken())));
            }
            break;
        }
    }

    /**
     * helper method to resolve the correct payment method for the given payment parameters
     */
    private static String getPaymentMethodForTransaction(PWTransaction transaction) {
        // Ends as ## for any scheme that is not a direct debit, credit card or debit card variant,
        // including a token whose underlying scheme is none of these.
        String paymentCode = "";
        PWPaymentScheme scheme = transaction.getPaymentParams().getScheme();
        // A token is resolved to the scheme it stands for, so a credit card token is reported as
        // CC rather than as a token.
        if (scheme == PWPaymentScheme.TOKEN) {
            TokenParams tokenParams = TokenParams.wrapAround(transaction.getPaymentParams());
            scheme = TokenType.paymentSchemeForToken(tokenParams.getToken());
        }

        // Filled and blank variants of a scheme share one code, e.g. DIRECT_DEBIT_NATIONAL and
        // BLANK_DIRECT_DEBIT_NATIONAL both give DD.
        switch (scheme) {
            case DIRECT_DEBIT_INTERNATIONAL:
            case DIRECT_DEBIT_NATIONAL:
            case BLANK_DIRECT_DEBIT_INTERNATIONAL:
            case BLANK_DIRECT_DEBIT_NATIONAL:
                paymentCode = "DD";
                break;
            case CREDIT_CARD:
            case BLANK_CREDIT_CARD:
                paymentCode = "CC";
                break;
            case DEBIT_CARD:
            case BLANK_DEBIT_CARD:
                paymentCode = "DC";
                break;
            default:
                paymentCode = "##";
        }
        return paymentCode;
    }

    /**
     * configuration for a QueryStatus request for the given status
     */
    public static final HttpGet configQueryStatusRequest(String mobileIdentifier, String applicationIdentifier, String deviceIdentifier, String profileToken) throws PWException {
        // Credentials travel in the query string because a GET has no body; the mobile identifier
        // goes into the path instead.
        List<NameValuePair> httpParams = new LinkedList<>();
        httpParams.add(new BasicNameValuePair("applicationIdentifier", applicationIdentifier));
        httpParams.add(new BasicNameValuePair("deviceIdentifier", deviceIdentifier));
        httpParams.add(new BasicNameValuePair("profileToken", profileToken));

        // URLEncodedUtils.format joins the pairs with & and encodes them as UTF-8, e.g. values a,
        // d and p give applicationIdentifier=a&deviceIdentifier=d&profileToken=p, which is
        // appended after ?.
        String params = "?" + URLEncodedUtils.format(httpParams, "UTF-8");
        // The result is a relative path, e.g. mobile identifier m1 gives
        // /transactions/m1/successful/last followed by the query string.
        HttpGet request = new HttpGet(statusUrl.replace("{mobileIdentifier}", mobileIdentifier) + params);

        return request;
    }
}
