/*
 * Every 100 ms, copies changed start and end marker positions into their fields, formatted as
 * seconds. lastStartPos and lastEndPos remember what was last written, so unchanged values are not
 * rewritten, and a focused field is skipped so typing is not overwritten.
 */
package gl.app.videotomp3;

class UpdateFieldsRunnable implements Runnable {
    final Ringtonemaker activity;

    UpdateFieldsRunnable(Ringtonemaker activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.startPos != activity.lastStartPos && !activity.startTimeInput.hasFocus()) {
        	activity.startTimeInput.setText(
        			Ringtonemaker.formatSeconds(activity, activity.startPos));
        	activity.lastStartPos = activity.startPos;
        }

        if (activity.endPos != activity.lastEndPos && !activity.endTimeInput.hasFocus()) {
        	activity.endTimeInput.setText(
        			Ringtonemaker.formatSeconds(activity, activity.endPos));
        	activity.lastEndPos = activity.endPos;
        }

        activity.handler.postDelayed(activity.updateRunnable, 100);
    }
}
