/*
 * DELETE handler for the delete dialog; runs the adapter's deleteCurrent, which acts on the row in
 * menuPosition.
 */
package gl.app.videotomp3.adapter;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.deleteCurrent();
    }

    ConfirmDeleteListener(AudioAdapter adapter) {
        this.adapter = adapter;
    }

    final AudioAdapter adapter;
}
