// Stand-in for the crash-catcher library com.bison.crash.catcher (not served by any registry):
// once enabled it catches uncaught exceptions, starts the dialog class with the stack trace and
// the options it was given, then hands the exception on to the previous handler.
package com.bison.crash.catcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

  public static final String EXTRA_TRACE = "crash_trace";

  private final Bundle options = new Bundle();

  private Context context;

  private Class<? extends Activity> dialogClass;

  private Thread.UncaughtExceptionHandler previous;

  public void init(Context context) {
    this.context = context.getApplicationContext();
  }

  public void enable() {
    if (Thread.getDefaultUncaughtExceptionHandler() != this) {
      previous = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(this);
    }
  }

  public void setOption(String name, Object value) {
    if (value instanceof String[]) {
      options.putStringArray(name, (String[]) value);
    } else {
      options.putString(name, String.valueOf(value));
    }
  }

  public void setDialogClass(Class<? extends Activity> dialogClass) {
    this.dialogClass = dialogClass;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable error) {
    try {
      if (context != null && dialogClass != null) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        Intent intent = new Intent(context, dialogClass);
        intent.putExtras(options);
        intent.putExtra(EXTRA_TRACE, trace.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
      }
    } catch (RuntimeException e) {
      Log.e("CrashHandler", "cannot show the crash dialog", e);
    }
    if (previous != null) {
      previous.uncaughtException(thread, error);
    }
  }
}
