/*
 * Static accessors over the SharedPrefs store named "appPreference". The static block opens that
 * store the first time the class is used, so every accessor finds it initialized. Simple values go
 * straight through putValue and getValue or direct SharedPrefs calls. IntentData is stored as JSON
 * written and read by the application context's ObjectMapper, which needs that context to be an
 * AbstractAppContext for the cast to succeed. The login order is packed into a single int on write
 * and unpacked on read.
 */
package com.garrolia.market.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrolia.market.component.AbstractAppContext;
import com.garrolia.market.entries.IntentData;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.util.SharedPrefs;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class AppPreferences {

    static {
        SharedPrefs.init("appPreference");
    }

    /**
     * Has no body; calling it only forces class initialization, which runs the static block above.
     */
    public static void init(){

    }

    public static void setNotifySize(int notifySize) {
        SharedPrefs.getInstance().put("notify_size", notifySize);
    }

    public static void setNotifyTime(long notifyTime) {
        SharedPrefs.getInstance().put("notify_time", notifyTime);
    }

    public static void setIntentData(IntentData intentData) {
        ObjectMapper objectMapper = ((AbstractAppContext) AppContext2.getContext()).getObjectMapper();
        String data;
        try {
            // If serialization fails, the stack trace is printed and nothing is written, so the
            // previously stored JSON stays.
            data = objectMapper.writeValueAsString(intentData);
            SharedPrefs.getInstance().put("intentData", data);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public static void setDeviceId(String deviceId) {
        putValue("device_id", deviceId);
    }

    public static void setPauseKeys(Set<String> keys) {
        // A null or empty set is ignored rather than stored, so it cannot clear previously saved
        // keys.
        if (keys != null && !keys.isEmpty())
            SharedPrefs.getInstance().put("pause_key", keys);
    }

    public static void setLoginOrder(int... randomWay) {
        // Needs at least three values; any extra ones are ignored.
        if (randomWay == null || randomWay.length < 3) return;
        // Packs three digits into one int with a 1000 offset, so [0,0,0] becomes 1000 and is never
        // confused with the 0 default read back as "not set". Example: [2,3,4] gives 200+1000+30+4
        // = 1234. Decoding is exact only when each value is 0 to 9.
        int packedOrder = 100 * randomWay[0] + 1000 + 10 * randomWay[1] + randomWay[2];
        SharedPrefs.getInstance().put("loginOrder", packedOrder);
    }

    public static String getDeviceId() {
        return getValue("device_id", "");
    }

    public static void setToken(String token) {
        putValue("token", token);
    }

    public static <T> void putValue(String key, T value){
        SharedPrefs.getInstance().put(key, value);
    }

    public static int[] getLoginOrder(int[] defaultValue) {
        int packedOrder = SharedPrefs.getInstance().get("loginOrder", 0);
        // A stored 0 means nothing was saved, and then the caller's array is returned unchanged.
        if (packedOrder == 0) return defaultValue;
        // On a hit a fresh array is returned and the argument is not written to.
        defaultValue = new int[3];
        // Reverses setLoginOrder: 1234 becomes 234, then 234/100 = 2, (234-200)/10 = 3, 234-200-30
        // = 4.
        packedOrder = packedOrder - 1000;
        defaultValue[0] = packedOrder / 100;
        defaultValue[1] = (packedOrder - 100 * defaultValue[0]) / 10;
        defaultValue[2] = packedOrder - 100 * defaultValue[0] - 10 * defaultValue[1];
        return defaultValue;
    }

    public static String getToken() {
        return getValue("token", "");
    }

    public static void setUser(String user) {
        SharedPrefs.getInstance().put("user", user);
    }

    public static Set<String> getPauseKeys() {
        Set<String> pause_key = new HashSet<>();
        // Passes a fresh empty set as the default for a missing key.
        return SharedPrefs.getInstance().get("pause_key", pause_key);
    }

    public static IntentData getIntentData() {
        ObjectMapper objectMapper = ((AbstractAppContext) AppContext2.getContext()).getObjectMapper();

        IntentData intentData = null;
        String data = SharedPrefs.getInstance().get("intentData", "");
        try {
            // Any parse failure is swallowed, leaving the result null.
            intentData = objectMapper.readValue(data, IntentData.class);
        } catch (IOException e) {
        }
        return intentData;
    }

    public static int getNotifySize() {
        return SharedPrefs.getInstance().get("notify_size", 0);
    }

    public static long getNotifyTime() {
        return SharedPrefs.getInstance().get("notify_time", 0L);
    }

    public static<T> T getValue(String key, T defaultValue){
        return SharedPrefs.getInstance().get(key, defaultValue);
    }

    public static String getUser() {
        return SharedPrefs.getInstance().get("user", "");
    }

}
