/*
 * Holds the views of one row of the video list. The header layouts hold only tvHeader and the
 * video cell layout only the cell, thumbnail and duration, so the fields a layout lacks stay null.
 */
package gl.app.videotomp3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gl.app.videotomp3.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    TextView headerText;
    TextView durationText;
    View gridCell;
    ImageView thumbView;

    public VideoViewHolder(View view) {
        super(view);
        headerText = (TextView) view.findViewById(R.id.tvHeader);
        durationText = (TextView) view.findViewById(R.id.tvVideoDuration);
        gridCell = view.findViewById(R.id.flVideoCell);
        thumbView = (ImageView) view.findViewById(R.id.ivVideoThumb);
    }
}
