// Stand-in for the AppLogger logging library (not served by any registry): the logger that
// AppLogger writes through, printing each line to android.util.Log.
package com.app.log.core;

import android.util.Log;

public class DefaultLogger {

  public void log(int priority, String tag, String message) {
    Log.println(priority, tag, String.valueOf(message));
  }
}
