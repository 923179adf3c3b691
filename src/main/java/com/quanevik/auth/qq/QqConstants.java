package com.quanevik.auth.qq;

public final class QqConstants {

  public static final String APP_ID = "YOUR_QQ_APP_ID";

  public static final String SCOPE = "get_user_info,add_t,add_topic,get_simple_userinfo";

  private QqConstants() {
  }
}
