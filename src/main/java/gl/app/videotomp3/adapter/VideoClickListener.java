/*
 * Opens VideoConvertActivity for the tapped video, passing its path and id, but only when the
 * media metadata reports audio; otherwise a toast is shown and nothing starts. On success the
 * hosting SelectVideoActivity is finished, so the adapter's context must be that activity.
 */
package gl.app.videotomp3.adapter;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import gl.app.videotomp3.SelectVideoActivity;
import gl.app.videotomp3.VideoConvertActivity;
import gl.app.videotomp3.model.VideoGroup;
import gl.app.videotomp3.model.VideoItem;

class VideoClickListener implements View.OnClickListener {

    VideoClickListener(VideoListAdapter adapter, int groupposition, int childposition) {
        this.adapter = adapter;
        this.groupPostion = groupposition;
        this.childPosistion = childposition;
    }

    @Override
    public void onClick(View v) {
        VideoGroup videoGroup = (VideoGroup) adapter.groups.get(groupPostion);
        VideoItem item = (VideoItem) videoGroup.items.get(childPosistion);

        Intent intent = new Intent(adapter.context,
                VideoConvertActivity.class);

        Log.d("videoLength", item.duration + "");

        intent.putExtra("inputFileName", item.path);
        intent.putExtra("albumId", item.id);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Reads the file directly; both metadata values are fetched before release. A file that
        // was removed or can't be read gives neither, so it is taken as a video without audio.
        String artistName = null, hasAudio = null;
        try {
            retriever.setDataSource(item.path);
            artistName = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        // hasAudio holds METADATA_KEY_HAS_AUDIO and is only checked for null, which is taken as
        // a video without audio.
        if (hasAudio == null) {

            Toast.makeText(adapter.context, "! This video not contain audio ", Toast.LENGTH_SHORT).show();

        } else {

            // A missing artist becomes the string "null" here, since concatenating null with a
            // string yields that text.
            intent.putExtra("inputArtistName", artistName + "");
            Log.d("Artists", artistName + "");

            adapter.context.startActivity(intent);
            ((SelectVideoActivity) adapter.context).finish();
        }
    }

    /**
     * Positions fixed when the row was bound; the lists are looked up again at click time.
     */
    final int groupPostion, childPosistion;
    final VideoListAdapter adapter;

}
