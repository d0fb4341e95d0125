/*
 * Clicking the dialog button clears keepSaving, and SaveProgressListener returns that flag from
 * its next progress callback to stop the save.
 */
package gl.app.videotomp3;

import android.content.DialogInterface;

class StopSaveDialogListener implements DialogInterface.OnClickListener {

    final Ringtonemaker ringtonemaker;

    StopSaveDialogListener(Ringtonemaker parentClass) {
        this.ringtonemaker = parentClass;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        ringtonemaker.keepSaving = false;
    }
}
