/*
 * SSLSocketFactory backed by its own TLS SSLContext whose trust decisions are delegated to the
 * platform's default X509TrustManager. Every createSocket overload forwards to the socket factory
 * of that context. The nested trust manager looks up the platform manager afresh on each check.
 */
package com.garrolia.dm.download.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllSocketFactory extends SSLSocketFactory {

    /**
     * Because SSLContext.getInstance can throw NoSuchAlgorithmException in this field initializer,
     * the constructor has to declare it.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory()
            throws NoSuchAlgorithmException, KeyManagementException {
        // Null key managers mean no client certificate is offered; null randomness selects the
        // default source.
        sslContext.init(null, new TrustManager[]{new TrustAllTrustManager()}, null);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(host, port, localHost,
                localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return sslContext.getSocketFactory().createSocket(address, port,
                localAddress, localPort);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
        // Layers TLS over an already-connected socket, such as a proxy tunnel; autoClose decides
        // whether closing the TLS socket also closes s.
        return sslContext.getSocketFactory().createSocket(s, host, port,
                autoClose);
    }

    /**
     * 使用系统默认的证书校验
     */
    public static class TrustAllTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // getAcceptedIssuers cannot throw a checked exception, so a lookup failure yields
                // an empty issuer list.
                return new X509Certificate[0];
            }
        }

        /**
         * Creates a new TrustManagerFactory on every call; init with a null KeyStore selects the
         * system's default trust store. The first X509TrustManager found is returned, and lookup
         * errors become CertificateException so a certificate check fails rather than passes.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }
}
