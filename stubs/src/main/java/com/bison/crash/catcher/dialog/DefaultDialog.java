// Stand-in for the crash-catcher library com.bison.crash.catcher (not served by any registry):
// the crash dialog, an activity that shows the stack trace and can mail it to the "emails"
// option with the "subject" option as the subject.
package com.bison.crash.catcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bison.crash.catcher.CrashHandler;
import com.garrolia.market.R;

public class DefaultDialog extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Intent intent = getIntent();
    final String trace = intent.getStringExtra(CrashHandler.EXTRA_TRACE);
    new AlertDialog.Builder(this)
        .setTitle(intent.getStringExtra("subject"))
        .setMessage(trace)
        .setPositiveButton(R.string.crash_send_report, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            mail.putExtra(Intent.EXTRA_EMAIL, intent.getStringArrayExtra("emails"));
            mail.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra("subject"));
            mail.putExtra(Intent.EXTRA_TEXT, trace);
            if (mail.resolveActivity(getPackageManager()) != null) {
              startActivity(Intent.createChooser(mail, getString(R.string.crash_send_report)));
            }
            finish();
          }
        })
        .setNegativeButton(R.string.crash_close, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            finish();
          }
        })
        .show();
  }
}
