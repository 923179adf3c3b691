/*
 * Shares parameter setup and listener handling for the login platforms: each notify method
 * forwards its event with getType() to the one listener, or drops the event while no listener is
 * set.
 */
package com.quanevik.auth;

import android.content.Context;

import org.json.JSONObject;

public abstract class BasePlatform implements Platform {

  protected final ShareParams params;

  private PlatformListener listener;

  public BasePlatform(Context context) {
    // This calls the subclass's getParams() before the subclass constructor body runs, so that
    // override must not read subclass fields.
    params = getParams();
  }

  public void notifyStart() {
    if (listener != null) {
      listener.onStart(getType());
    }
  }

  public void notifySuccess(JSONObject response) {
    if (listener != null) {
      listener.onComplete(getType(), response);
    }
  }

  public void notifyCancel() {
    if (listener != null) {
      listener.onCancel(getType());
    }
  }

  public void notifyError(int code, String message) {
    if (listener != null) {
      listener.onError(getType(), code, message);
    }
  }

  @Override
  public void setListener(PlatformListener listener) {
    this.listener = listener;
  }
}
