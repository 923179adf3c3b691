package com.quanevik.auth.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.net.RequestListener;
import com.quanevik.auth.BasePlatform;
import com.quanevik.auth.ShareParams;

public class WeiboPlatform extends BasePlatform {

  private com.sina.weibo.sdk.b.a.a_2 ssoHandler;

  private com.sina.weibo.sdk.b.b_2 accessToken;

  /**
   * context must be an Activity, or the cast below throws ClassCastException.
   */
  public WeiboPlatform(Context context) {
    super(context);
    com.sina.weibo.sdk.b.a_2 authInfo = new com.sina.weibo.sdk.b.a_2(context, WeiboConstants.APP_KEY,
        "https://api.weibo.com/oauth2/default.html", WeiboConstants.SCOPE);
    ssoHandler = new com.sina.weibo.sdk.b.a.a_2((Activity) context, authInfo);
  }

  @Override
  public ShareParams getParams() {
    return new ShareParams.Builder()
        .setAppId("YOUR_WEIBO_APP_KEY")
        .setAppSecret("YOUR_WEIBO_APP_SECRET")
        .setScope("email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write")
        .build();
  }

  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    if (ssoHandler != null) {
      ssoHandler.a(requestCode, resultCode, data);
    }
  }

  @Override
  public void login(final Activity activity) {
    ssoHandler.a(new com.sina.weibo.sdk.b.c() {
      @Override
      public void a(Bundle values) {
        notifyStart();

        accessToken = com.sina.weibo.sdk.b.b_2.a(values);
        if (accessToken.a()) {
          fetchUserInfo(activity);
        } else {
          // Reported with code -1 and the "code" value from the bundle as the message, or an empty
          // message when it is absent.
          String code = values.getString("code", "");
          notifyError(-1, code);
        }
      }

      @Override
      public void a() {
        notifyCancel();
      }

      @Override
      public void a(com.sina.weibo.sdk.d.c e) {
        notifyError(-1, e.toString());
      }
    });
  }

  @Override
  public void logout(Activity activity) {
    // Do nothing.
  }

  @Override
  public int getType() {
    return 1;
  }

  public void fetchUserInfo(Activity activity) {
    UsersApi api = new UsersApi(activity, WeiboConstants.APP_KEY, accessToken);
    // Throws NumberFormatException when the value is not a decimal long.
    api.fetchUser(Long.parseLong(accessToken.b()), new RequestListener() {
      @Override
      public void onComplete(String response) {
        // An empty response sends no event, so the listener gets neither completion nor error.
        if (!TextUtils.isEmpty(response)) {
          try {
            org.json.JSONObject json = new org.json.JSONObject(response);
            notifySuccess(json);
          } catch (org.json.JSONException e) {
            notifyError(-1, e.toString());
          }
        }
      }

      @Override
      public void onWeiboException(com.sina.weibo.sdk.d.c e) {
        notifyError(-1, e.toString());
      }
    });
  }
}
