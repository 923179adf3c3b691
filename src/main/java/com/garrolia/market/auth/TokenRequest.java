/*
 * Holds the three values sent when asking the server for a token: version code, device ID and
 * channel ID. fromAppContext fills them from the app's own package info, DeviceInfo and the
 * CLIENT_CHANNEL_ID metadata. AuthManager.fetchToken calls it on an io thread and passes the
 * getters to requestToken.
 */
package com.garrolia.market.auth;

import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.util.PackageHelper;
import com.quanevik.appshelf.metadata.MetaDataReader;

public final class TokenRequest {

    private int versionCode;
    private String deviceId;
    private String channelId;

    public static TokenRequest fromAppContext() {
        TokenRequest request = new TokenRequest();
        request.setVersionCode(
                PackageHelper.getSelfPackageInfo(AppContext2.getApp()).versionCode);
        // getDeviceId may compute the ID, touch files and save the result on first use.
        request.setDeviceId(DeviceInfo.getDeviceId());
        request.setChannelId(MetaDataReader.getMetaData(AppContext2.getApp(), "CLIENT_CHANNEL_ID"));
        return request;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return this.channelId;
    }
}
