/*
 * Runs Weibo OAuth through the SDK's SsoHandler and then loads the user's profile. login starts
 * authorization, and the host Activity must pass its results to handleActivityResult so the SDK
 * can call back. A valid token is kept in accessToken, and fetchUserInfo parses the profile
 * response into JSON for notifySuccess. Every failure is reported with code -1.
 */
package com.quanevik.auth.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.quanevik.auth.BasePlatform;
import com.quanevik.auth.ShareParams;

public class WeiboPlatform extends BasePlatform {

  private SsoHandler ssoHandler;

  private Oauth2AccessToken accessToken;

  public WeiboPlatform(Context context) {
    super(context);
    AuthInfo authInfo = new AuthInfo(context, WeiboConstants.APP_KEY,
        "https://api.weibo.com/oauth2/default.html", WeiboConstants.SCOPE);
    // The context must be an Activity, or this cast throws ClassCastException.
    ssoHandler = new SsoHandler((Activity) context, authInfo);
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
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  @Override
  public void login(final Activity activity) {
    ssoHandler.authorize(new WeiboAuthListener() {
      @Override
      public void onComplete(Bundle values) {
        notifyStart();

        // The parsed token is stored for fetchUserInfo, which needs it both for the request and
        // for the uid.
        accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (accessToken.isSessionValid()) {
          fetchUserInfo(activity);
        } else {
          // An invalid session is reported with the bundle's "code" value as the message, or an
          // empty string when that key is absent.
          String code = values.getString("code", "");
          notifyError(-1, code);
        }
      }

      @Override
      public void onCancel() {
        notifyCancel();
      }

      @Override
      public void onWeiboException(WeiboException e) {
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
    // The uid must be a decimal number; otherwise Long.parseLong throws NumberFormatException
    // before any request is sent.
    api.fetchUser(Long.parseLong(accessToken.getUid()), new RequestListener() {
      @Override
      public void onComplete(String response) {
        // An empty response is reported to the listener as an error.
        if (!TextUtils.isEmpty(response)) {
          try {
            org.json.JSONObject json = new org.json.JSONObject(response);
            notifySuccess(json);
          } catch (org.json.JSONException e) {
            // A body that is not a JSON object is reported with code -1 and the exception text.
            notifyError(-1, e.toString());
          }
        } else {
          notifyError(-1, "Empty response");
        }
      }

      @Override
      public void onWeiboException(WeiboException e) {
        notifyError(-1, e.toString());
      }
    });
  }
}
