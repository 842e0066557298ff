/*
 * Builds one Apache HttpClient for HTTP/1.1 with fixed timeouts and a versioned user agent, then
 * caches it. Its https scheme on port 443 uses a socket factory that trusts only the certificates
 * in a bundled BKS truststore. getHttpClient calls getSSLSocketFactory, which opens that
 * truststore through ResourceUtil only after the file's checksum has matched. Both results stay in
 * static fields, so later calls reuse them, and a failed build leaves the client null so the next
 * call tries again.
 */
package com.mobile.connect.util;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Util class for creating instances from HttpClient or HttpComponents.
 */
public class HttpUtils {

    /**
     * Returned as is by every call after the first successful build.
     */
    private static DefaultHttpClient _httpClient;

    /**
     * Created on first use and reused from then on.
     */
    private static SSLSocketFactory sslSocketFactory;

    /**
     * Milliseconds, so 10 seconds to open a connection.
     */
    private static final int CONNECTION_ESTABLISH_TIMEOUT = 10000;

    /**
     * Milliseconds, so 20 seconds of waiting for response data.
     */
    private static final int SOCKET_READ_TIMEOUT = 20000;

    /**
     * Gets the http client.
     *
     * @return the http client
     */
    public static DefaultHttpClient getHttpClient() throws PWException {

        if (_httpClient != null) {
            return _httpClient;
        }

        // This first client only supplies default params and a scheme registry; the client that is
        // returned is built further down.
        DefaultHttpClient client = new DefaultHttpClient();

        ClientConnectionManager connectionManager = client.getConnectionManager();

        HttpParams params = client.getParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        HttpProtocolParams.setUserAgent(params, "mobile.connect.android/" + PWConnect.CONNECT_VERSION);

        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_ESTABLISH_TIMEOUT);

        // Set the default socket timeout (SO_TIMEOUT) which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(params, SOCKET_READ_TIMEOUT);

        try {
            // Any failure here is rewrapped as an internal error, including a PWException from a
            // checksum mismatch, so callers see only the internal-error form.
            connectionManager.getSchemeRegistry().register(new Scheme("https", getSSLSocketFactory(), 443));
        } catch (Exception e) {
            throw new PWException(PWError._getInternalError(e.getLocalizedMessage()));
        }

        // The thread-safe connection manager shares the params set above and the registry that now
        // holds https.
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, connectionManager.getSchemeRegistry()), params);

        _httpClient = client;

        return client;
    }

    public static SocketFactory getSSLSocketFactory() throws PWException, KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, KeyManagementException, UnrecoverableKeyException {
        if (sslSocketFactory == null) {

            KeyStore truststore = KeyStore.getInstance("BKS");

            // A null stream means the SHA-256 algorithm was unavailable, the file could not be
            // read, or the salted digest did not match this hex value.
            InputStream in = ResourceUtil.getResourceAsStream("trust_root_mcommerce.bks", "fc0ff9e42f463413ad7a344725720e5d5909a10df324dfa6d6c6f5ca13ee9a5a");

            if (in == null) {
                throw new PWException(PWError._getSecurityInvalidChecksum());
            }

            try {
                truststore.load(in, "TRUSTSTORE_PASSWORD_PLACEHOLDER".toCharArray());
            } catch (Exception ee) {
                try {
                    // The stream is closed on a failed load before the error is wrapped.
                    in.close();
                } catch (Exception eee) {
                    // ignore
                }
                throw new PWException(PWError._getInternalError(ee.getLocalizedMessage()));
            }

            // Server certificate chains are checked against the entries of this truststore.
            sslSocketFactory = new SSLSocketFactory(truststore);
        }

        return sslSocketFactory;
    }

}
