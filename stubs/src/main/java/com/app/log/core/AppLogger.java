// Stand-in for the AppLogger logging library (not served by any registry): static logging calls
// that reach android.util.Log through the logger set with setLogger; nothing is written before init.
package com.app.log.core;

import android.util.Log;

public final class AppLogger {

  private static final String DEFAULT_TAG = "AppLogger";

  private static DefaultLogger logger;

  private final String tag;

  private AppLogger(String tag) {
    this.tag = tag;
  }

  public static void init() {
    if (logger == null) {
      logger = new DefaultLogger();
    }
  }

  public static void setLogger(DefaultLogger newLogger) {
    logger = newLogger;
  }

  public static AppLogger tag(String tag) {
    return new AppLogger(tag);
  }

  public static void d(String message, Object... args) {
    print(Log.DEBUG, DEFAULT_TAG, message, args);
  }

  public static void debug(String message) {
    print(Log.DEBUG, DEFAULT_TAG, message);
  }

  public void e(String message, Object... args) {
    print(Log.ERROR, tag, message, args);
  }

  public void error(String message) {
    print(Log.ERROR, tag, message);
  }

  private static void print(int priority, String tag, String message, Object... args) {
    DefaultLogger current = logger;
    if (current != null) {
      current.log(priority, tag, args.length == 0 ? message : String.format(message, args));
    }
  }
}
