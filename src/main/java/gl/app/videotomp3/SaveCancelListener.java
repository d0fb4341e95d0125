package gl.app.videotomp3;

import android.content.DialogInterface;

class SaveCancelListener implements DialogInterface.OnCancelListener {

    final Ringtonemaker ringtonemaker;

    SaveCancelListener(Ringtonemaker parentClass) {
        this.ringtonemaker = parentClass;
    }

    /**
     * keepLoading=false makes the progress callback return false. cancelled makes the loader
     * thread finish the activity.
     */
    public void onCancel(DialogInterface dialog) {
        ringtonemaker.keepLoading = false;
        ringtonemaker.cancelled = true;
    }
}
