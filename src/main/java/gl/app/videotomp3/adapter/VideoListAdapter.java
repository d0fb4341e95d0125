/*
 * Feeds a grouped list of videos: groups holds VideoGroup objects, each with items of VideoItem.
 * Group headers show the group name. Each video row shows its duration and a square thumbnail
 * loaded from the video's media store URI, and a click opens the conversion screen for that item.
 * The overridden adapter methods only forward to the count, create and bind helpers below.
 */
package gl.app.videotomp3.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import gl.app.videotomp3.R;
import gl.app.videotomp3.model.VideoGroup;
import gl.app.videotomp3.model.VideoItem;
import gl.app.videotomp3.state.AppConfig;

import java.util.ArrayList;

public class VideoListAdapter extends SectionedRecyclerViewAdapter {

    ArrayList groups;
    Context context;
    ImageLoader imageLoader;

    public VideoListAdapter(Context context, ArrayList groups, ImageLoader imageLoader) {
        this.context = context;
        this.groups = groups;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public int getItemCount(int groupPosition) {
        // Groups are cast to VideoGroup, so the list must hold only those.
        VideoGroup videoGroup = (VideoGroup) groups.get(groupPosition);
        Log.d("video size", "" + videoGroup.items.size());
        return videoGroup.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is cast to VideoViewHolder, the type createVideoViewHolder always returns.
        bindGroupViewHolder((VideoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildViewHolder((VideoViewHolder) holder, groupPosition, childPosition, viewType);
    }

    @Override
    public int getItemViewType(int groupPosition, int childPosition, int viewType) {
        return super.getItemViewType(groupPosition, childPosition, viewType);
    }

    /**
     * Same H:MM:SS formatting as AudioAdapter: 59000 ms gives 00:00:59 with padding and 0:00:59
     * without, since padWithHourZero only changes the hour part.
     */
    public static String formatDuration(long duration, boolean padWithHourZero) {

        long HH = duration / (1000 * 60 * 60);
        long MM = duration / (1000 * 60);
        long ss = (duration - MM * 60 * 1000) / 1000;

        String text = "";
        text += (padWithHourZero && HH < 10) ? "0" + HH + ":" : HH + ":";
        text += (MM % 60 < 10) ? "0" + MM % 60 + ":" : MM % 60 + ":";
        text += (ss < 10) ? "0" + ss : ss;
        return text;

    }

    /**
     * Binds the header view of a group.
     */
    public void bindGroupViewHolder(VideoViewHolder viewHolder, int groupPosition) {
        VideoGroup videoGroup = (VideoGroup) groups.get(groupPosition);
        viewHolder.headerText.setText(videoGroup.name);

    }

    /**
     * Binds a video item: duration, thumbnail and click handling.
     */
    public void bindChildViewHolder(VideoViewHolder viewHolder, int groupPosition, int childPosition, int viewType) {
        VideoGroup videoGroup = (VideoGroup) groups.get(groupPosition);
        VideoItem item = (VideoItem) videoGroup.items.get(childPosition);
        viewHolder.durationText.setText(formatDuration(item.duration, true));

        // item.id is appended as a string to the external video content URI, and the thumbnail is
        // requested from that URI.
        Uri uri = Uri.withAppendedPath(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id);

        // Options show video_images while loading and on failure, with RGB_565 as the bitmap
        // config.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.video_images)
                .cacheInMemory(true).showImageOnFail(android.R.color.transparent)
                .showImageOnFail(R.drawable.video_images)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Each cell is a third of the screen width and the thumbnail 4 dp less, which the 2 dp
        // padding on each side leaves room for. On a 1080 px screen where dpToPx(4) is 12, the
        // cell is 360 px and the thumbnail 348.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((AppConfig.getScreenWidth() / 3) - AppConfig.dpToPx(4), (AppConfig.getScreenWidth() / 3) - AppConfig.dpToPx(4));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppConfig.getScreenWidth() / 3, AppConfig.getScreenWidth() / 3);

        viewHolder.gridCell.setLayoutParams(layoutParams);

        viewHolder.gridCell.setPadding(AppConfig.dpToPx(2), AppConfig.dpToPx(2), AppConfig.dpToPx(2), AppConfig.dpToPx(2));
        viewHolder.thumbView.setLayoutParams(params);

        imageLoader.displayImage(uri.toString(), viewHolder.thumbView, options);

        // A new listener is made on every bind, so it always holds the positions of the row it is
        // bound to.
        viewHolder.gridCell.setOnClickListener(new VideoClickListener(VideoListAdapter.this, groupPosition, childPosition));
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to the bold main layout; every type gets the same
        // VideoViewHolder.
        int layoutId;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layoutId = R.layout.list_item_header;
                break;
            case VIEW_TYPE_ITEM:
                layoutId = R.layout.custom_row_video;
                break;
            default:
                layoutId = R.layout.list_item_main_bold;
                break;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new VideoViewHolder(v);
    }

}
