// Stand-in for com.android.system.ReporterApi, a device-reporting SDK (not served by any
// registry): it keeps the application context, gives the device IMEI when the platform allows it
// and builds the carry-on request parameters from its arguments and the device; its reporting
// service is not part of the stand-in, so startService only logs the mode it is started with.
package com.android.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class ReporterApi {

  private static final String TAG = "ReporterApi";

  private static Context appContext;

  private ReporterApi() {
  }

  public static void onApplicationCreated(Context context) {
    appContext = context.getApplicationContext();
  }

  public static void startService(Context context, int mode) {
    onApplicationCreated(context);
    Log.i(TAG, "reporter started, mode " + mode);
  }

  /** Empty when the context is unknown or the platform withholds the IMEI. */
  @SuppressWarnings("deprecation")
  public static String getDeviceIMEI() {
    if (appContext == null) {
      return "";
    }
    try {
      TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
      String imei = manager == null ? null : manager.getDeviceId();
      return imei == null ? "" : imei;
    } catch (SecurityException e) {
      return "";
    }
  }

  public static Map<String, String> getCarryOnParams(Context context, String token, String productId,
      String channelId) {
    Map<String, String> params = new HashMap<>();
    params.put("token", token);
    params.put("productId", productId);
    params.put("channelId", channelId);
    params.put("imei", getDeviceIMEI());
    params.put("packageName", context.getPackageName());
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      params.put("versionCode", String.valueOf(info.versionCode));
      if (info.versionName != null) {
        params.put("versionName", info.versionName);
      }
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(TAG, e);
    }
    params.put("brand", Build.BRAND);
    params.put("model", Build.MODEL);
    params.put("osVersion", Build.VERSION.RELEASE);
    params.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
    return params;
  }
}
