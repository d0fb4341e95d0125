/*
 * Shows the save's elapsed time as minutes and seconds in the Ringtonemaker's saveTimeText;
 * SaveProgressListener posts it to the UI thread.
 */
package gl.app.videotomp3;

class ElapsedTimeUpdater implements Runnable {
    final SaveProgressListener progressListener;

    ElapsedTimeUpdater(SaveProgressListener saveProgressListener) {
        progressListener=saveProgressListener;
    }

    public void run() {
        int elapsedMinutes = (int) (progressListener.ringtonemaker.saveSeconds / 60.0);
        float elapsedSeconds = (float) (progressListener.ringtonemaker.saveSeconds - (elapsedMinutes * 60));
        // Example: saveSeconds 125.5 gives minutes 2 and seconds 5.5, shown as "2:05.50".
        progressListener.ringtonemaker.saveTimeText.setText(String.format("%d:%05.2f", elapsedMinutes, elapsedSeconds));
    }
}
