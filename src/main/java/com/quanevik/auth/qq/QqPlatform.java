/*
 * Drives QQ login through the Tencent SDK. login reuses a valid session or starts the SDK login,
 * and the host Activity forwards its result through onActivityResult. The shared uiListener then
 * stores the returned openid and token on the Tencent instance before fetchUserInfo reports the
 * profile. Both listeners map the SDK's outcomes onto the BasePlatform notify methods.
 */
package com.quanevik.auth.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quanevik.auth.BasePlatform;
import com.quanevik.auth.ShareParams;

import org.json.JSONObject;

public class QqPlatform extends BasePlatform {

  private final Tencent tencent;

  /**
   * Created once by createListener and then reused, so it keeps the Activity passed when it was
   * first created.
   */
  private IUiListener uiListener;

  public QqPlatform(Context context) {
    super(context);
    tencent = Tencent.createInstance(QqConstants.APP_ID, context.getApplicationContext());
  }

  private void createListener(final Activity activity) {
    uiListener = new IUiListener() {
      @Override
      public void onComplete(Object response) {
        notifyStart();

        JSONObject json = (JSONObject) response;
        // optString yields an empty string for a missing key, so absent fields are stored as empty
        // values.
        String openId = json.optString("openid");
        String accessToken = json.optString("access_token");
        String expire = json.optString("expires_in");
        tencent.setOpenId(openId);
        tencent.setAccessToken(accessToken, expire);

        // The profile request needs a live Activity; a missing or finishing one ends the flow as a
        // cancel.
        if (activity == null || activity.isFinishing()) {
          notifyCancel();
        } else {
          fetchUserInfo(activity);
        }
      }

      @Override
      public void onCancel() {
        notifyCancel();
      }

      @Override
      public void onError(UiError e) {
        // The message is the SDK message followed by its detail in brackets, so "x" and "y" become
        // "x[y]".
        notifyError(e.errorCode, e.errorMessage + "[" + e.errorDetail + "]");
      }
    };
  }

  @Override
  public ShareParams getParams() {
    return new ShareParams.Builder()
        .setAppId("YOUR_QQ_APP_ID")
        .setScope("get_user_info,add_t,add_topic,get_simple_userinfo")
        .build();
  }

  @Override
  public void login(Activity activity) {
    if (tencent.isSessionValid()) {
      // A valid stored session skips the web login, and notifyStart is not called on this path.
      fetchUserInfo(activity);
    } else {
      loginByWeb(activity);
    }
  }

  @Override
  public void logout(Activity activity) {
    tencent.logout(activity);
  }

  public void loginByWeb(Activity activity) {
    if (uiListener == null) {
      createListener(activity);
    }
    tencent.login(activity, QqConstants.SCOPE, uiListener);
  }

  public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
    // 11101 为 QQ 登录的请求码
    if (requestCode == 11101) {
      // 登录成功时解析返回参数，获取openid，access_token等信息
      if (resultCode == Activity.RESULT_OK) {
        if (uiListener == null) {
          createListener(activity);
        }
        // Only RESULT_OK is forwarded; other result codes produce no callback from here.
        Tencent.handleResultData(data, uiListener);
      }
    }
  }

  @Override
  public int getType() {
    return 0;
  }

  public void fetchUserInfo(Activity activity) {
    UserInfo userInfo = new UserInfo(activity, tencent.getQQToken());
    userInfo.getUserInfo(new IUiListener() {
      @Override
      public void onComplete(Object response) {
        notifySuccess((JSONObject) response);
      }

      @Override
      public void onCancel() {
        notifyCancel();
      }

      @Override
      public void onError(UiError e) {
        notifyError(e.errorCode, e.errorMessage + "[" + e.errorDetail + "]");
      }
    });
  }

  public Tencent getTencent() {
    return tencent;
  }
}
