// Stand-in for the Tencent QQ SDK (not served by any registry): plain sign-in that answers with a
// stand-in user built locally, or a cancel when Tencent.nextAnswerCancel is set.
package com.tencent.tauth;

public class UiError {

  public int errorCode;
  public String errorMessage;
  public String errorDetail;

  public UiError(int errorCode, String errorMessage, String errorDetail) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
    this.errorDetail = errorDetail;
  }
}
