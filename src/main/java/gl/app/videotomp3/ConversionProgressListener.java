/*
 * MediaSource handed to AudioExtractor.convert; onProgress ignores both the progress value and the
 * thread it holds, and returns true every time.
 */
package gl.app.videotomp3;

import gl.app.videotomp3.media.MediaSource;

class ConversionProgressListener implements MediaSource {

    ConversionProgressListener(RingtoneMakerThread wThread) {

        this.wThread = wThread;
    }

    @Override
    public boolean onProgress(double progress) {
        return true;
    }


    final RingtoneMakerThread wThread;
}
