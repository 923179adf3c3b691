package com.garrolia.market.view2;

import android.view.View;

public class ViewTags {

  private static final int INTENT_DATA_KEY = "intent_data".hashCode();

  public static <T> T getData(View view) {
    Object data = view.getTag(INTENT_DATA_KEY);
    return data == null ? null : (T) data;
  }

  public static void setTag(View view, Object intentData) {
    view.setTag(INTENT_DATA_KEY, intentData);
  }
}
