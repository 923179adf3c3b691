/*
 * Prepares an unconnected HttpURLConnection for a resumable GET download starting at a byte
 * offset, with optional Host override, fixed User-Agent, 60-second timeouts and caching off. For
 * https URLs it installs a TrustAllSocketFactory only when no default SSL socket factory exists.
 * Connecting and reading are left to the caller.
 */
package com.garrolia.dm.download.net;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 网络连接处理
 */
public class HttpConnector {

    /**
     * Range "bytes=offset-" asks for everything from offset onward; offset 1048576 sends
     * "bytes=1048576-", and 0 requests the whole file. A server that ignores Range answers 200
     * with the full body instead of 206.
     */
    public static HttpURLConnection openConnection(String url, String host, long offset) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        if (!TextUtils.isEmpty(host)) {
            // Lets url address a server directly while host names the virtual host to request.
            conn.setRequestProperty("Host", host);
        }
        conn.setRequestProperty("User-Agent", "dl.garrolia/http-client-v2.1");
        conn.setRequestProperty("Range", "bytes=" + offset + "-");
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(60 * 1000);
        conn.setReadTimeout(60 * 1000);
        conn.setInstanceFollowRedirects(true);
        conn.setUseCaches(false);
        conn.setDoInput(true);

        // 和默认的https证书验证处理分开
        if ("https".equals(u.getProtocol())) {
            // If building the custom factory fails, the exception is dropped and the connection
            // keeps its default factory.
            if (HttpsURLConnection.getDefaultSSLSocketFactory() == null) {
                try {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(
                            new TrustAllSocketFactory());
                } catch (NoSuchAlgorithmException | KeyManagementException ex) {
                }
            }
        }
        return conn;
    }

    /**
     * 使用系统默认的hostname校验
     */
    public static class AcceptAllHostnameVerifier implements HostnameVerifier {
        /**
         * Captured once when the class loads.
         */
        private static final HostnameVerifier PLATFORM_VERIFIER =
                HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegates entirely to the platform verifier, and rejects every host if none was
            // available.
            return PLATFORM_VERIFIER != null && PLATFORM_VERIFIER.verify(hostname, session);
        }
    }
}
