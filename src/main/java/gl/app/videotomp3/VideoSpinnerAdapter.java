/*
 * Bitrate spinner adapter: the closed view and each drop-down row come from getCustomView, which
 * inflates custom_spinner and fills its item text.
 */
package gl.app.videotomp3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class VideoSpinnerAdapter
  extends ArrayAdapter<String> {
  final VideoConvertActivity activity;
  
  public VideoSpinnerAdapter(final VideoConvertActivity activity, final Context ctx,
    final int txtViewResourceId, final String[] objects) {
    super(ctx, txtViewResourceId, objects);
    this.activity = activity;
  }
  
  @Override
  public View getDropDownView(final int position, final View cnvtView, final ViewGroup prnt) {
    return this.getCustomView(position, cnvtView, prnt);
  }
  
  @Override
  public View getView(final int pos, final View cnvtView, final ViewGroup prnt) {
    return this.getCustomView(pos, cnvtView, prnt);
  }
  
  /**
   * Labels come from VideoConvertActivity.BITRATES by position, not from the array given to the
   * constructor, so both must match in length and order or the shown label and the item
   * SaveClickListener reads will differ. convertView is ignored, so each call inflates a new view.
   */
  public View getCustomView(final int position, final View convertView, final ViewGroup parent) {
    final LayoutInflater inflater = this.activity.getLayoutInflater();
    final View mySpinner = inflater.inflate(R.layout.custom_spinner, parent, false);
    final TextView main_text = (TextView) mySpinner.findViewById(R.id.item);
    main_text.setText(VideoConvertActivity.BITRATES[position]);
    return mySpinner;
  }
}
