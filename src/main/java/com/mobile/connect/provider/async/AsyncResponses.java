/*
 * Checks the HTTP replies to the registration, execute and status requests and copies what they
 * carry onto transaction objects. Each method first rejects an unexpected status code, a missing
 * body or an unreadable body, then parses the content: JSON for registration and status, an HTML
 * redirect page for execute. The two transaction-bound methods set the validator's error state
 * before every PWException they throw, while the status method only throws, since it has no
 * transaction to mark. A registration reply supplies the mobile and session identifiers that the
 * execute and capture requests put into their paths.
 */
package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.Transaction;
import com.mobile.connect.provider.TransactionStatus;
import com.mobile.connect.provider.async.model.QueryStatusReponse;
import com.mobile.connect.provider.async.model.SessionJsonResponse;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.net.URLCodec;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * internal class to evaluate the received responses over the direct connection
 */
public class AsyncResponses {
    /**
     * process a response for a registration request
     */
    public static void evalRegistrationResponse(HttpResponse httpResponse, Transaction transaction, TransactionStateValidator validator) throws PWException {
        // check response code and empty entity
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        // Registration creates a session, so only 201 Created counts as success; any other code,
        // including 200, fails.
        if (statusCode != HttpStatus.SC_CREATED) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());
        }
        HttpEntity responseEntity = httpResponse.getEntity();
        if (responseEntity == null) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());
        }

        // read the response
        String response;
        try {
            // EntityUtils.toString reads the whole body into a string; a read failure is reported
            // as the same illegal-response error as a bad status.
            response = EntityUtils.toString(responseEntity);
        } catch (IOException ee) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());
        }
        // The parsed reply must carry both identifiers non-blank after trimming, so a value of
        // only spaces is rejected just like null.
        SessionJsonResponse sessionResponse = SessionJsonResponse.parseJson(response);

        // non-empty mobileIdentifier and sessionIdentifier are expected
        if (sessionResponse.getMobileIdentifier() == null || sessionResponse.getMobileIdentifier().trim().length() == 0) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());
        }
        if (sessionResponse.getSessionIdentifier() == null || sessionResponse.getSessionIdentifier().trim().length() == 0) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());
        }

        // update the transaction with the gathered information from the response
        transaction.setMobileIdentifier(sessionResponse.getMobileIdentifier());
        // Both setters run only after both checks pass, so a rejected reply updates neither
        // identifier.
        transaction.setSessionIdentifier(sessionResponse.getSessionIdentifier());
    }

    /**
     * process a response for an execute call
     */
    public static void evalExecuteResponse(HttpResponse httpResponse, PWTransaction transaction, TransactionStateValidator validator) throws PWException {
        // check response code and empty entity
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        // The execute step replies with a page, so 200 is expected here rather than 201.
        if (statusCode != HttpStatus.SC_OK) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }
        HttpEntity responseEntity = httpResponse.getEntity();
        if (responseEntity == null) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }

        // read the response
        String response;
        try {
            response = EntityUtils.toString(responseEntity);
        } catch (IOException ee) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }

        // check for error
        Pattern errorPattern = Pattern.compile(".*POST\\.VALIDATION.*", Pattern.DOTALL);
        // DOTALL lets .* cross line breaks, so a POST.VALIDATION marker anywhere in the page
        // counts as a validation failure before any redirect is looked for.
        Matcher errorMatcher = errorPattern.matcher(response);
        if (errorMatcher.matches()) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }

        // extract the redirection URL - two page formats are tried in turn
        Pattern patternOpt1 = Pattern.compile(".*document\\.location\\.href=\"(.*?)\".*");
        Pattern patternOpt2 = Pattern.compile(".*URL=(.*?)\".*");
        // Neither pattern uses DOTALL, so find() matches only when the marker and the closing
        // quote are on one line. The lazy group stops at the first quote, e.g.
        // document.location.href="abc" yields abc. The href form wins when both would match.
        Matcher matcher1 = patternOpt1.matcher(response);
        Matcher matcher2 = patternOpt2.matcher(response);

        String url;
        if (matcher1.find()) {
            url = matcher1.group(1);
        } else if (matcher2.find()) {
            url = matcher2.group(1);
        } else {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }

        // transaction was not found
        if (url.equalsIgnoreCase("https://api.gateway.example/transactions/async/transactionnotfound/result/failure/?")) {
            // A redirect to the gateway's fixed transaction-not-found failure page is rejected
            // before parsing; the comparison ignores case.
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }

        // eval the redirection URL for status parameters
        Pattern extractPattern = Pattern.compile("https://api.gateway.example/transactions/async/(\\w+)/result/(\\w+)\\?processorReturnCode=(.+)&processorUniqueIdentifier=(.+)&processorShortIdentifier=(.+)&processorTimestamp=(.+)&processorCustomIdentifier=(.*)&processorReturnMessage=(.*)");
        // The URL must carry the mobile identifier and a result word in its path, followed by the
        // eight processor parameters in exactly this order. The custom identifier and the return
        // message may be empty; the others need at least one character. Because find() is used,
        // extra text around the match is allowed.
        Matcher extractMatcher = extractPattern.matcher(url);

        // error if url cannot be parsed
        if (!extractMatcher.find()) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }

        // read all status parameters from the redirection URL
        transaction.setMobileIdentifier(extractMatcher.group(1));
        // The identifiers, timestamp and custom identifier are stored on the transaction before
        // the result is checked, so they are kept even when the payment failed.
        String successOrFailure = extractMatcher.group(2);
        String processorReturnCode = extractMatcher.group(3);

        String processorUniqueIdentifier = extractMatcher.group(4);
        transaction.setProcessorUniqueIdentifier(processorUniqueIdentifier);

        String processorShortIdentifier = extractMatcher.group(5);
        transaction.setProcessorShortIdentifier(processorShortIdentifier);

        String processorDate = extractMatcher.group(6);
        // Only + and %3A are undone, e.g. a+b%3Ac becomes a b:c; any other escapes stay as sent.
        processorDate = processorDate.replace("+", " ").replace("%3A", ":");
        transaction.setProcessorDate(processorDate);

        String customIdentifier = extractMatcher.group(7);
        transaction.getPaymentParams().setCustomIdentifier(customIdentifier);

        String processorReturnMessage = "";
        try {
            // The return message is fully URL-decoded; if decoding fails it stays empty instead of
            // failing the call.
            processorReturnMessage = new String(URLCodec.decodeUrl(extractMatcher.group(8).getBytes()));
        } catch (DecoderException ee) {
            // ignored - the return message stays empty
        }

        // throw error exception if status was not successful - other wise it was successful and we return
        if (!successOrFailure.equals("success")) {
            // Any result word other than exactly success, e.g. failure, marks the transaction
            // failed and raises a processor error with the gateway's return code and the decoded
            // message.
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._processorError(processorReturnCode, processorReturnMessage));
        }
    }

    /**
     * process a response from a QueryStatus request
     */
    public static void evalQueryStatusResponse(HttpResponse httpResponse, TransactionStatus transactionStatus) throws PWException {
        // check response code and empty entitiy
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }
        HttpEntity responseEntity = httpResponse.getEntity();
        if (responseEntity == null) {
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }
        String response;
        try {
            response = EntityUtils.toString(responseEntity);
        } catch (IOException ee) {
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }

        // parse the response
        QueryStatusReponse queryResponse = QueryStatusReponse.parseJson(response);

        // non-empty mobileIdentifier expected
        if (queryResponse.getMobileIdentifier() == null || queryResponse.getMobileIdentifier().trim().length() == 0) {
            // Only the mobile identifier is validated; the transaction state is copied as parsed.
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }

        // update the transaction with the gathered information
        transactionStatus.setMobileIdentifier(queryResponse.getMobileIdentifier());
        transactionStatus.setTransactionState(queryResponse.getTransactionState());
    }
}
