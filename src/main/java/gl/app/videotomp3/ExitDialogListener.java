/*
 * Dialog button that closes the Ringtonemaker screen, then terminates the whole process with
 * System.exit, ending any worker threads too.
 */
package gl.app.videotomp3;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
  final Ringtonemaker activity;
  
  ExitDialogListener(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    this.activity.finish();
    System.exit(0);
  }
}
