/*
 * Holds an immutable app id, secret and scope filled through the Builder; any value not set on the
 * builder stays null.
 */
package com.quanevik.auth;

public class ShareParams {

  public final String appId;
  public final String appSecret;
  public final String scope;

  public ShareParams(Builder builder) {
    appId = builder.appId;
    appSecret = builder.appSecret;
    scope = builder.scope;
  }

  public static class Builder {

    private String appId;
    private String appSecret;
    private String scope;

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    /**
     * Each build() copies the builder's current values, so one builder can produce several
     * instances.
     */
    public ShareParams build() {
      return new ShareParams(this);
    }

    public Builder setAppSecret(String appSecret) {
      this.appSecret = appSecret;
      return this;
    }

    public Builder setScope(String scope) {
      this.scope = scope;
      return this;
    }
  }

}
