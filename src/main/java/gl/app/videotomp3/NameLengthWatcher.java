package gl.app.videotomp3;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps a length counter in step with the name field on every text change, shown as a padded count
 * over a fixed 30.
 */
class NameLengthWatcher implements TextWatcher {
  final VideoConvertActivity activity;
  final EditText input;
  final TextView counter;
  
  NameLengthWatcher(final VideoConvertActivity activity, final EditText input,
    final TextView counter) {
    this.activity = activity;
    this.input = input;
    this.counter = counter;
  }
  
  @Override
  public void afterTextChanged(final Editable arg0) {
  }
  
  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count,
    final int after) {
  }
  
  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before,
    final int count) {
    // Lengths below 10 get a leading zero: 7 characters shows "07/30", 12 shows "12/30". The 30 is
    // only text here; this watcher limits nothing, and it reads the field itself rather than the
    // arguments it is given.
    if (this.input.getText().length() >= 10) {
      this.counter.setText(this.input.getText().length() + "/30");
    } else {
      this.counter.setText("0" + this.input.getText().length() + "/30");
    }
  }
}
