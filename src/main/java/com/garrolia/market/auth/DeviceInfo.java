/*
 * Produces a device identifier once and then reuses the copy saved in AppPreferences. Sources are
 * tried in order: the IMEI from ReporterApi, Build.SERIAL, ANDROID_ID, a hash of the Wi-Fi and
 * Bluetooth MAC addresses, and finally a random UUID kept in a file in app storage. Each later
 * source is used only when the one before gave an empty or rejected value.
 */
package com.garrolia.market.auth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.system.ReporterApi;
import com.garrolia.market.config.AppPreferences;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.encrypt.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class DeviceInfo {

    public static String getDeviceId() {

        // A saved ID always wins, so the result stays the same across calls even if the underlying
        // sources change later.
        String deviceId = AppPreferences.getDeviceId();

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = ReporterApi.getDeviceIMEI();
        // The IMEI is rejected when it is empty or equals that fixed twelve-digit value; the
        // serial is rejected when it is empty or equals Build.UNKNOWN.
        if (TextUtils.isEmpty(deviceId) || deviceId.equals("100000000000")) {
            deviceId = getSerial();
            if (TextUtils.isEmpty(deviceId) || Build.UNKNOWN.equals(deviceId)) {
                deviceId = getAndroidId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = getFallbackId();
                }
            }
        }

        // Reached only when getFallbackId returned null, meaning both MAC addresses were empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Installation.getInstallationId(AppContext2.getApp());
        }
        AppPreferences.setDeviceId(deviceId);
        return deviceId;
    }

    /**
     * 获取序列号
     */
    public static String getSerial() {
        return Build.SERIAL;
    }

    /**
     * 获取 Wi-Fi MAC 地址
     */
    public static String getWifiMac() {
        Context context = AppContext2.getApp();
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns an empty string while Wi-Fi is off, which getFallbackId then skips.
        if (wifiManager.isWifiEnabled()) {
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            return connectionInfo.getMacAddress();
        }
        return "";
    }

    /**
     * 获取蓝牙MAC地址
     */
    public static String getBluetoothMac() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter.getAddress();
    }

    /**
     * 获取 Android ID
     */
    public static String getAndroidId() {
        Context context = AppContext2.getApp();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Concatenates the Wi-Fi MAC and then the Bluetooth MAC and hashes the result. With one
     * present, only that one is hashed; with neither, it returns null.
     */
    static String getFallbackId() {
        StringBuilder rvalue = new StringBuilder();
        String wifiMac = getWifiMac();
        String bt = getBluetoothMac();
        if (!TextUtils.isEmpty(wifiMac)) {
            rvalue.append(wifiMac);
        }
        if (!TextUtils.isEmpty(bt)) {
            rvalue.append(bt);
        }
        return rvalue.length() > 0 ? HashUtils.hash(rvalue.toString()) : null;
    }

    /**
     * Caches the UUID in memory after the first read. The synchronized getter keeps concurrent
     * first calls from each writing the file. Any I/O failure is rethrown as a RuntimeException.
     */
    static class Installation {

        private static String cachedId = null;

        public synchronized static String getInstallationId(Context context) {
            if (cachedId == null) {
                File installation = new File(context.getFilesDir(), "INSTALLATION");
                try {
                    if (!installation.exists()) {
                        writeIdFile(installation);
                    }
                    cachedId = readIdFile(installation);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            return cachedId;
        }

        private static String readIdFile(File installation) throws IOException {
            RandomAccessFile f = new RandomAccessFile(installation, "r");
            // Reads the whole file into a buffer sized from its length.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
            // Decodes with the platform default charset; a UUID string is plain ASCII, so it reads
            // back the same text that writeIdFile wrote.
            return new String(bytes);
        }

        private static void writeIdFile(File installation) throws IOException {
            FileOutputStream out = new FileOutputStream(installation);
            // A random UUID string written once; because getInstallationId writes only when the
            // file is missing, the ID lasts as long as the app's files directory.
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
            out.close();
        }
    }
}
