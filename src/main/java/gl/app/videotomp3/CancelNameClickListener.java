/*
 * Cancel button of the name dialog: removes dialog 2 and toggles the soft keyboard.
 */
package gl.app.videotomp3;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CancelNameClickListener implements View.OnClickListener {
  final VideoConvertActivity activity;
  
  CancelNameClickListener(final VideoConvertActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View v) {
    this.activity.removeDialog(2);
    final InputMethodManager imm =
      (InputMethodManager) this.activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // toggleSoftInput flips the keyboard's current visibility, so it hides the keyboard only if
      // it is showing at this point.
      imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
  }
}
