/*
 * Base server URL: the market.server.url system property, or else a debug- or release-specific
 * default.
 */
package com.garrolia.market.network;

import com.quanevik.appshelf.components.AppInfo2;

public class ApiConfig {
    public static final String BASE_URL = System.getProperty("market.server.url", AppInfo2.debuggable ? "http://203.0.113.85:80/"
            : "http://api.market.example/");
}
