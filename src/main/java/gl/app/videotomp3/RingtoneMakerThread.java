/*
 * Runs off the UI thread to save a chosen range of the activity's loaded sound file and then
 * convert it. It first tries an .m4a file. Only if that write throws does it delete the partial
 * file and fall back to a .wav, and the path that succeeded is what AudioExtractor.convert
 * receives. Every outcome ends in a Runnable posted to the activity's handler or run with
 * runOnUiThread, so results reach the UI through those small classes and never by touching views
 * here.
 */
package gl.app.videotomp3;

import android.util.Log;

import gl.app.videotomp3.media.AudioExtractor;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Thread that writes out the selection to a new file and converts it.
 */
class RingtoneMakerThread extends Thread {
    /**
     * startFrame and endFrame bound the range; the writers get startFrame and the length endFrame
     * minus startFrame, so 100 and 350 give a length of 250.
     */
    RingtoneMakerThread(Ringtonemaker activity, CharSequence title,
                        int startFrame, int endFrame, int fileKind) {
        this.activity = activity;
        this.title = title;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.fileKind = fileKind;
    }

    @Override
    public void run() {
        String outPath = Ringtonemaker
                .createOutputPath(activity, title,".m4a");
        // A null path means createOutputPath found no usable name, so the notifier is posted and
        // nothing is written.
        if (outPath == null) {
            NoUniqueNameNotifier processUniqueName = new NoUniqueNameNotifier(this);
            activity.handler.post(processUniqueName);
            return;
        }
        File outFile = new File(outPath);
        boolean outPathFailed = false;
        try {
            // Write the new file
            activity.soundFile.writeM4a(outFile, startFrame, endFrame - startFrame);

        } catch (Exception e) {
            // log the error and try to create a .wav file instead
            if (outFile.exists()) {
                // Removing a partial .m4a keeps a broken file from being left beside the .wav that
                // is tried next.
                outFile.delete();
            }
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            Log.e("RingtoneMaker", "Error: Failed to create " + outPath);
            Log.e("RingtoneMaker", writer.toString());
            outPathFailed = true;
        }
        if (outPathFailed) {
            outPath = Ringtonemaker.createOutputPath(activity,
                    title, ".wav");
            if (outPath == null) {
                NoWavNameNotifier processWAVName = new NoWavNameNotifier(this);
                activity.handler.post(processWAVName);
                return;
            }
            outFile = new File(outPath);
            try {
                activity.soundFile.writeWav(outFile, startFrame, endFrame
                        - startFrame);
            } catch (Exception e2) {
                // The progress dialog is dismissed before reporting, as is also done when
                // conversion fails.
                activity.progressDialog.dismiss();
                if (outFile.exists()) {
                    outFile.delete();
                }
                activity.errorMessage = e2.toString();
                activity.runOnUiThread(new ErrorTextSetter(this));

                CharSequence errorMessage;
                Exception exception = e2;
                // An exact "No space left on device" message swaps in the no_space_error text and
                // passes a null exception to the reporter; any other failure keeps the exception
                // and uses write_error.
                if (e2.getMessage() != null
                        && e2.getMessage().equals("No space left on device")) {
                    errorMessage = activity.getResources().getText(
                            R.string.no_space_error);
                    exception = null;
                } else {
                    errorMessage = activity.getResources().getText(
                            R.string.write_error);
                }
                final Exception finalException = exception;
                final CharSequence finalErrorMessage = errorMessage;
                WriteErrorReporter writeError = new WriteErrorReporter(this,
                        finalException, finalErrorMessage);
                activity.handler.post(writeError);
                return;
            }
        }

        try {
            // Runs on outPath, which at this point names whichever of the .m4a or .wav files was
            // written.
            AudioExtractor.convert(outPath, new ConversionProgressListener(this));
        }catch (Exception e2) {
            activity.progressDialog.dismiss();
            e2.printStackTrace();
            activity.errorMessage = e2.toString();
            activity.runOnUiThread(new ErrorTextSetterAfterFailure(this));
            WriteErrorRunnable writeError = new WriteErrorRunnable(this, e2);
            activity.handler.post(writeError);
            return;
        }

        // Only a file that was both written and converted reaches here, and ThumbnailSaveRunnable
        // is posted with that same path.
        activity.progressDialog.dismiss();

        ThumbnailSaveRunnable thumbnail = new ThumbnailSaveRunnable(this, outPath);
        activity.handler.post(thumbnail);
    }

    final Ringtonemaker activity;
    final CharSequence title;
    final int startFrame;
    final int endFrame;
    final int fileKind;

}
