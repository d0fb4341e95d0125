package gl.app.videotomp3;

import android.content.Intent;

import gl.app.videotomp3.state.AppConfig;

/**
 * Last step after a conversion: opens AudioActivity on the converted file, then finishes this
 * activity and ends the process.
 */
class ConvertFinishRunnable implements Runnable {
  final VideoConvertActivity activity;
  
  ConvertFinishRunnable(final VideoConvertActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    // Drops any still-queued copies of finishRunnable so this step runs once.
    this.activity.timeHandler.removeCallbacks(this.activity.finishRunnable);
    final Intent intent = new Intent(this.activity.context, AudioActivity.class);
    // The path goes into the intent before the shared AppConfig.currentOutputPath is cleared
    // below, so these two lines must stay in this order.
    intent.putExtra("audiopath", AppConfig.currentOutputPath);
    intent.putExtra("fromLabel", "vtom");
    AppConfig.currentOutputPath = "";
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    this.activity.startActivity(intent);
    this.activity.finish();
    System.exit(0);
  }
}
