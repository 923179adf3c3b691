/*
 * Receives a platform's login events, each tagged with the platform type.
 */
package com.quanevik.auth;

import org.json.JSONObject;

public interface PlatformListener {

  void onStart(int type);

  void onComplete(int type, JSONObject response);

  void onError(int type, int code, String message);

  void onCancel(int type);
}
