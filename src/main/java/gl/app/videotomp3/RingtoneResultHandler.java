/*
 * Handles the choice made after a ringtone is saved, keyed on message.arg1. The make-default
 * button id sets the saved uri as the phone's default ringtone and shows a toast. Every case then
 * clears AppConfig.pendingRingtone, starts AudioActivity with the audio path and fromLabel "r",
 * and ends the process.
 */
package gl.app.videotomp3;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import gl.app.videotomp3.state.AppConfig;

class RingtoneResultHandler extends Handler {
	final String audioPath;
	final Uri uri;
	final Ringtonemaker ringtonemaker;

	RingtoneResultHandler(Ringtonemaker parentClass, Uri uri, String audioPath) {
		this.ringtonemaker = parentClass;
		this.uri = uri;
		this.audioPath = audioPath;
	}

	@Override
	public void handleMessage(Message message) {
		Intent intent;
		// Any arg1 other than the make-default id goes to the default branch, which skips only the
		// ringtone change and the toast.
		switch (message.arg1) {
		case R.id.button_make_default:
			RingtoneManager.setActualDefaultRingtoneUri(ringtonemaker, RingtoneManager.TYPE_RINGTONE, uri);
			Toast.makeText(ringtonemaker, R.string.default_ringtone_success_message,
					Toast.LENGTH_SHORT).show();
			intent = new Intent(ringtonemaker, AudioActivity.class);
			intent.putExtra("audiopath", audioPath);
			intent.putExtra("fromLabel", "r");
			AppConfig.pendingRingtone = "";
			// NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
			// removes any activities above an existing AudioActivity in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ringtonemaker.startActivity(intent);
			// The process ends right after startActivity, so the break below is never reached.
			System.exit(0);
			break;
		default:
			intent = new Intent(ringtonemaker, AudioActivity.class);
			intent.putExtra("audiopath", audioPath);
			intent.putExtra("fromLabel", "r");
			AppConfig.pendingRingtone = "";
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ringtonemaker.startActivity(intent);
			System.exit(0);
			break;

		}
	}
}
