/*
 * CANCEL handler for the delete dialog; onClick does nothing, so the dialog simply closes and the
 * file stays.
 */
package gl.app.videotomp3.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing here
    }

    CancelDeleteListener(AudioAdapter adapter) {
        this.adapter = adapter;
    }

    final AudioAdapter adapter;
}
