/*
 * Collects identifying data about the device and app into an immutable value and serializes it as
 * a JSON object. Builder.build takes the channel and product IDs from manifest meta-data when they
 * were not set, always takes the version from meta-data, and reads telephony and Build fields.
 * toJson adds the SDK version name and a MAC address read at call time. The upload code uses the
 * resulting JSON as its root object and adds its data array to it.
 */
package com.dl.statisticalanalysis.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dl.statisticalanalysis.Analytics;
import com.dl.statisticalanalysis.util.DeviceUtils;
import com.dl.statisticalanalysis.util.Preconditions;
import com.dl.statisticalanalysis.util.SdkInfo;
import com.dl.statisticalanalysis.util.TelephonyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */

public final class DeviceInfo {

    public final String myVerName; //版本名
    public final String productId;//产品ID
    public final String clientChannel;//渠道ID

    final String imei;
    final String imsi;
    final String platform;
    final String os;
    final String branch;

    /**
     * Copies every Builder field, so later changes to the Builder do not affect this instance.
     */
    public DeviceInfo(Builder builder) {
        this.myVerName = builder.myVerName;
        this.clientChannel = builder.clientChannel;
        this.productId = builder.productId;
        this.imei = builder.imei;
        this.imsi = builder.imsi;
        this.platform = builder.platform;
        this.os = builder.os;
        this.branch = builder.branch;
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so a null imei, for
     * example, leaves no "imei" key in the output rather than a null entry.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("imei", this.imei);
        jsonObject.put("imsi", this.imsi);
        jsonObject.put("plat", this.platform);
        jsonObject.put("myVerName", this.myVerName);
        jsonObject.put("os", this.os);
        jsonObject.put("branch", this.branch);
        jsonObject.put("productId", this.productId);
        jsonObject.put("clientChannel", this.clientChannel);
        jsonObject.put("verName", SdkInfo.versionName);
        // The MAC address is looked up on each call using the context held by Analytics, not
        // stored in the instance.
        jsonObject.put("mac", DeviceUtils.getMacAddress(Analytics.getContext()));
        return jsonObject;
    }

    public static class Builder {
        String imei;
        String imsi;
        String clientChannel;
        String myVerName;
        String productId;
        String platform;
        String os;
        String branch;

        public Builder setClientChannel(String clientChannel) {
            this.clientChannel = clientChannel;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public DeviceInfo build(Context context) {

            // An explicitly set channel wins; only a null or empty one falls back to
            // CLIENT_CHANNEL_ID from meta-data, and if that is also missing the next check throws
            // NullPointerException.
            if (TextUtils.isEmpty(this.clientChannel)) {
                this.clientChannel = AppMetaData.getClientChannelId(context);
            }
            Preconditions.checkNotEmpty(this.clientChannel, "clientChannel can not be null ");

            if (TextUtils.isEmpty(this.productId)) {
                this.productId = AppMetaData.getProductId(context);
            }

            Preconditions.checkNotEmpty(this.productId, "productId can not be null");

            // Always overwritten from SDK_VERSION meta-data, since there is no setter. A missing
            // key fails the empty check.
            this.myVerName = AppMetaData.getSdkVersion(context);

            Preconditions.checkNotEmpty(this.myVerName, "version can find in configuration");

            this.imei = TelephonyInfo.getInstance().getImei();
            this.imsi = TelephonyInfo.getInstance().getImsi();
            this.platform = DeviceUtils.getPlatform();

            this.os = Build.PRODUCT;

            this.branch = Build.MANUFACTURER;

            return new DeviceInfo(this);
        }
    }
}
