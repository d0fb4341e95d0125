/*
 * Holds one audio row's views. AudioAdapter fills these fields when it creates the row, then tags
 * the holder on the row's views so its listeners can find the row again.
 */
package gl.app.videotomp3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.app.videotomp3.customview.RippleView;

public class AudioViewHolder extends RecyclerView.ViewHolder {
    LinearLayout gridCell;
    LinearLayout bottomLine;
    TextView nameText;
    TextView durationText;
    TextView sizeText;
    ImageView thumbView;
    ImageView moreButton;
    RippleView itemRipple;

    public AudioViewHolder(View view) {
        super(view);
    }
}
