package com.mobile.connect;

import android.content.Context;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWProvider;
import com.mobile.connect.provider.async.AsyncProvider;
import com.mobile.connect.util.ResourceUtil;

/**
 * {@link PWConnect} is the main entry point to the Moblile Connect SDK.
 *
 * With this class, you will be able to get a provider which will handle your transactions.
 */
public class PWConnect {

    /**
     * Indicates whether your merchant application is publicly available or in development phase.
     */
    public enum PWProviderMode {
        LIVE,
        TEST
    }

    /**
     * The version name of the SDK Framework
     */
    public static final String CONNECT_VERSION = ResourceUtil.getVersion();

    /**
     * Gets an instance of a supported PWProvider
     *
     * @param context an Android {@link Context} (The context should be stable and preferably be the application context.)
     * @param providerMode {@link PWProviderMode} indicates the deployment mode
     * @param applicationIdentifier Your assigned application identifier
     * @param identifier  The identifier associated with the application identifier (32 characters)
     * @return The current instance of the requested PWProvider
     * @throws PWException if the provided identifiers are not valid
     */
    public static PWProvider getProvider(Context context, PWProviderMode providerMode, String applicationIdentifier, String... identifier) throws PWException {
        // A null, empty or whitespace-only application identifier is rejected before any provider
        // is built.
        if(applicationIdentifier == null || applicationIdentifier.trim().length() == 0){
            throw new PWException(PWError._getInitCredentialsError());
        }

        // Only the first varargs element is used; it must be exactly 32 characters after trimming,
        // so surrounding spaces are tolerated but extra elements are ignored.
        if(identifier == null || identifier.length == 0 || identifier[0] == null || identifier[0].trim().length() != 32){
            throw new PWException(PWError._getInitCredentialsError());
        }

        // The trimmed identifier is passed on, and a new provider is created on every call rather
        // than reused.
        return new AsyncProvider(context, providerMode, applicationIdentifier, identifier[0].trim());
    }
}
