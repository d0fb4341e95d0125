/*
 * Posted when the .wav fallback gets no output path; it reports the same no_unique_filename string
 * as the .m4a case.
 */
package gl.app.videotomp3;

class NoWavNameNotifier implements Runnable {

    NoWavNameNotifier(RingtoneMakerThread fnThread) {
        this.fnThread = fnThread;
    }

    @Override
    public void run() {
        Ringtonemaker.reportErrorResource(fnThread.activity,
                new Exception(), R.string.no_unique_filename);
    }

    final RingtoneMakerThread fnThread;
}
