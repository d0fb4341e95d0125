package gl.app.videotomp3;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Turns typed text in the start and end time fields into marker positions. Only a field that has
 * focus is read, so text written into an unfocused field, as UpdateFieldsRunnable does, does not
 * feed back into the markers.
 */
class TimeFieldWatcher implements TextWatcher {
  final Ringtonemaker activity;
  
  TimeFieldWatcher(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void afterTextChanged(final Editable s) {
    if (this.activity.startTimeInput.hasFocus()) {
      try {
        // Input is decimal seconds such as "12.5"; text that does not parse, such as an empty
        // field or "1:30", leaves the marker unchanged.
        this.activity.startPos =
          this.activity.timeConverter.positionFromSeconds(Double.parseDouble(this.activity.startTimeInput.getText()
            .toString()));
        this.activity.updateMarkers();
      } catch (final NumberFormatException e) {
      }
    }
    if (this.activity.endTimeInput.hasFocus()) {
      try {
        this.activity.endPos =
          this.activity.timeConverter.positionFromSeconds(Double.parseDouble(this.activity.endTimeInput.getText()
            .toString()));
        this.activity.updateMarkers();
      } catch (final NumberFormatException e) {
      }
    }
  }
  
  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count,
    final int after) {
  }
  
  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before,
    final int count) {
  }
}
