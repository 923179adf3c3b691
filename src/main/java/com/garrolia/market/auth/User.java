/*
 * Profile that AuthManager saves as JSON in preferences; isLogin starts out false.
 */
package com.garrolia.market.auth;

public class User {
    public boolean isLogin = false;
    public String userId;
    public String nickName;
    public String headImage;
    public int loginType;
}
