package com.garrolia.market.network;

import com.quanevik.appshelf.components.AppInfo;

public class ApiConfig {
    public static final String BASE_URL = AppInfo.debuggable ? "http://203.0.113.85:80/"
            : "http://api.market.example/";
}
