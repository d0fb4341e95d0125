/*
 * OK handler for the adapter's error dialog; it finishes the hosting activity by casting the
 * adapter's context to AudioActivity, so that context must be one.
 */
package gl.app.videotomp3.adapter;

import android.content.DialogInterface;

import gl.app.videotomp3.AudioActivity;

/**
 * Used by AudioAdapter.showError
 */
class ErrorDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((AudioActivity) adapter.context).finish();
    }

    ErrorDismissListener(AudioAdapter adapter) {
        this.adapter = adapter;
    }

    final AudioAdapter adapter;
}
