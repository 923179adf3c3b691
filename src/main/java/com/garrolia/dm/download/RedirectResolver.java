/*
 * Follows Location headers from a 3xx connection, opening at most three further connections. Only
 * a final 200 returns an open connection; any other final code, or three redirects in a row,
 * returns null. The connection passed in is not disconnected here.
 */
package com.garrolia.dm.download;

import com.garrolia.dm.download.net.HttpConnector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class RedirectResolver {

    private static final int HTTP_OK = 200;

    /**
     * when got response is 30x, we will try to follow the redirect for real
     * url.
     *
     * @param urlConnection
     */
    public static HttpURLConnection followRedirects(
            HttpURLConnection urlConnection) throws IOException {
        HttpURLConnection conn = null;
        String realUrl = urlConnection.getHeaderField("Location");
        int tryCount = 0;
        while (tryCount < 3) {
            conn = HttpConnector.openConnection(new URL(realUrl).toString(), null, 0);
            int code = conn.getResponseCode();
            if (code >= 300 && code <= 399) {
                realUrl = conn.getHeaderField("Location");
                conn.disconnect();
                tryCount++;
                continue;
            }

            if (code != HTTP_OK) {
                conn.disconnect();
                conn = null;
            }
            return conn;
        }

        // too many Redirects to solve.
        conn = null;
        return conn;
    }
}
