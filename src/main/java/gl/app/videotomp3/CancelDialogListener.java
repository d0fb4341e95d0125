/*
 * Dialog button that cancels a Ringtonemaker load; with keepLoading false and cancelled true,
 * ConvertThread finishes the activity and exits the process when loading ends.
 */
package gl.app.videotomp3;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
  final Ringtonemaker activity;
  
  CancelDialogListener(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    this.activity.keepLoading = false;
    this.activity.cancelled = true;
  }
}
