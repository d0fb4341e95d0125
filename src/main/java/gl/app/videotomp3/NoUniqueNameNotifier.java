/*
 * Posted by RingtoneMakerThread when no .m4a output path could be made; reports the
 * no_unique_filename string through Ringtonemaker.reportErrorResource with a fresh Exception.
 */
package gl.app.videotomp3;

/**
 * Reports that no unique output file name could be found.
 */
class NoUniqueNameNotifier implements Runnable {

    NoUniqueNameNotifier(RingtoneMakerThread fnThread) {
        this.fnThread = fnThread;
    }

    @Override
    public void run() {
        Ringtonemaker.reportErrorResource(fnThread.activity,
                new Exception(), R.string.no_unique_filename);
    }

    final RingtoneMakerThread fnThread;
}
