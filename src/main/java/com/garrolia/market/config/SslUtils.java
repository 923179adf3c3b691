/*
 * Supplies TLS pieces built from the platform defaults. TRUST_ALL holds the first X509TrustManager
 * of the default TrustManagerFactory initialized with the system trust store.
 * getTrustAllSocketFactory builds a TLS SSLContext around that manager, and
 * getTrustAllHostnameVerifier returns HttpsURLConnection's default verifier. The trust manager is
 * resolved once, when the class loads.
 */
package com.garrolia.market.config;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Resolved during class initialization; if no manager is found, the IllegalStateException
     * surfaces as an ExceptionInInitializerError on first use of the class.
     */
    static final X509TrustManager TRUST_ALL = defaultTrustManager();

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the default system trust anchors.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    public static SSLSocketFactory getTrustAllSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // No key managers are given, so the context presents no client certificate.
            sc.init(null, new TrustManager[]{getTrustManager()}, new SecureRandom());
            return sc.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // Returns null when TLS is unavailable or init fails, so callers must check the
            // result.
            e.printStackTrace();
        }
        return null;
    }

    public static HostnameVerifier getTrustAllHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static X509TrustManager getTrustManager() {
        return TRUST_ALL;
    }


}
