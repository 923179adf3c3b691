// Stand-in for the Tencent QQ SDK (not served by any registry): plain sign-in that answers with a
// stand-in user built locally, or a cancel when Tencent.nextAnswerCancel is set.
package com.tencent.tauth;

public interface IUiListener {

  void onComplete(Object response);

  void onError(UiError e);

  void onCancel();
}
