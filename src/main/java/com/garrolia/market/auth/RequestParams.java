/*
 * Keeps one static map of request parameters shared by every caller. The static block fills it
 * once with ReporterApi's carry-on parameters, built from the cached token and the PRODUCT_ID and
 * CLIENT_CHANNEL_ID metadata. getRequestParams then overwrites the time, network type, IP, MAC and
 * token entries on each call and returns that same map instance.
 */
package com.garrolia.market.auth;

import android.app.Application;

import com.android.system.ReporterApi;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.metadata.MetaDataReader;
import com.quanevik.appshelf.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    private static final Map<String, String> commonParams = new HashMap<>();

    static {
        Application application = AppContext2.getApp();
        commonParams.putAll(ReporterApi.getCarryOnParams(application,
                AuthManager.getInstance().getCachedToken(),
                MetaDataReader.getMetaData(application, "PRODUCT_ID"),
                MetaDataReader.getMetaData(application, "CLIENT_CHANNEL_ID")));
    }

    /**
     * Has an empty body; calling it loads the class and so runs the static block that fills the
     * map.
     */
    public static void init(){}

    public static Map<String, String> getRequestParams() {
        Application application = AppContext2.getApp();
        commonParams.put("phoneTime", String.valueOf(System.currentTimeMillis()));
        commonParams.put("netType", NetworkUtils.getNetType(application));
        commonParams.put("ip", NetworkUtils.getIpAddress(application));
        commonParams.put("mac", NetworkUtils.getMacAddress(application));
        commonParams.put("token", AuthManager.getInstance().getCachedToken());
        return commonParams;
    }
}
