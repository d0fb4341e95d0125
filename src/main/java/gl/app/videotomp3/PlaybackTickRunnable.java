/*
 * Delayed callback of the preview loop; it only asks PlaybackHandler for the next tick, which
 * scheduleTick deduplicates.
 */
package gl.app.videotomp3;

class PlaybackTickRunnable implements Runnable {
  final PlaybackHandler handler;
  
  PlaybackTickRunnable(final PlaybackHandler handler) {
    this.handler = handler;
  }
  
  @Override
  public void run() {
    this.handler.scheduleTick();
  }
}
