// Stand-in for the GeTui push SDK (not served by any registry): no push service runs; a run or a
// test hands a client id or a payload to the app's push receiver as the service would, through
// PushManager.deliverClientId(cid) / PushManager.deliverPayload(bytes) after initialize. They send
// the broadcast "com.igexin.sdk.action.<package name>" inside the app with the extra "action"
// 10002 + "clientid", or 10001 + "payload".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

  public static final String ACTION_PREFIX = "com.igexin.sdk.action.";
  public static final int GET_MSG_DATA = 10001;
  public static final int GET_CLIENTID = 10002;

  private static final PushManager instance = new PushManager();

  private Context context;

  private PushManager() {
  }

  public static PushManager getInstance() {
    return instance;
  }

  public void initialize(Context context) {
    this.context = context.getApplicationContext();
  }

  /** Returns false, delivering nothing, until initialize has run. */
  public static boolean deliverClientId(String clientId) {
    Intent intent = instance.newIntent(GET_CLIENTID);
    if (intent == null) {
      return false;
    }
    intent.putExtra("clientid", clientId);
    instance.context.sendBroadcast(intent);
    return true;
  }

  /** Returns false, delivering nothing, until initialize has run. */
  public static boolean deliverPayload(byte[] payload) {
    Intent intent = instance.newIntent(GET_MSG_DATA);
    if (intent == null) {
      return false;
    }
    intent.putExtra("payload", payload);
    instance.context.sendBroadcast(intent);
    return true;
  }

  private Intent newIntent(int action) {
    if (context == null) {
      return null;
    }
    Intent intent = new Intent(ACTION_PREFIX + context.getPackageName());
    intent.setPackage(context.getPackageName());
    intent.putExtra("action", action);
    return intent;
  }
}
