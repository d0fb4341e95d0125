/*
 * Lists audio rows from a media cursor, showing each row's name, duration, size and a saved .jpg
 * thumbnail, and drives the hosting AudioActivity's player. The single cursor is shared state:
 * every method moves it to the row it needs before reading, so reads must follow that move. Taps
 * on a row's RippleView play that row, skipTrack steps through rows with wrap-around, and the more
 * button opens a menu. Its picks (delete, share, make or set ringtone) act on the row saved in
 * menuPosition. The context must be an AudioActivity, since its buttons, player and handler are
 * reached through casts.
 */
package gl.app.videotomp3.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import gl.app.videotomp3.AudioActivity;
import gl.app.videotomp3.R;
import gl.app.videotomp3.Ringtonemaker;
import gl.app.videotomp3.customview.OnRippleCompleteListener;
import gl.app.videotomp3.customview.RippleView;
import gl.app.videotomp3.state.AppConfig;
import gl.app.videotomp3.state.FileSizeFormatter;

import java.io.File;

@SuppressLint("RtlHardcoded")
public class AudioAdapter extends RecyclerView.Adapter implements PopupMenu.OnMenuItemClickListener,
        View.OnClickListener, OnRippleCompleteListener {

    /**
     * Shared by binding, playback and menu actions; its position changes with each call, so no
     * method can rely on where another left it.
     */
    Cursor cursor;
    /**
     * Row count taken in the constructor and again after a delete; skipTrack wraps on it.
     */
    int count;
    /**
     * Row that was last sent to playAudio by a tap or by skipTrack.
     */
    int currentIndex;
    /**
     * Row whose more button opened the menu; delete, share and the ringtone actions all read this
     * row.
     */
    int menuPosition;
    /**
     * Set once row 0 has been loaded into the player; a delete clears it so the refreshed row 0
     * is loaded.
     */
    boolean firstRowLoaded;
    final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    final Uri thumbnailUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    final String imageIdColumn = "image_id";
    final String dataColumn = MediaStore.Images.ImageColumns.DATA;
    ImageLoader imageLoader;
    Context context;

    /**
     * With one row, next and previous are disabled since there is nowhere to step; with more they
     * are enabled; with zero rows the buttons are left as they are.
     */
    public AudioAdapter(ImageLoader imageLoader, Context context,
                        Cursor cursor, String audioPath) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.cursor = cursor;
        count = cursor.getCount();

        if (count == 1) {
            ((AudioActivity) this.context).nextButton.setEnabled(false);
            ((AudioActivity) this.context).prevButton.setEnabled(false);
        } else if (count > 1) {
            ((AudioActivity) this.context).nextButton.setEnabled(true);
            ((AudioActivity) this.context).prevButton.setEnabled(true);
        }
        currentIndex = 0;
    }

    /**
     * Turns milliseconds into H:MM:SS. Seconds come from the total minus whole minutes, and
     * minutes are taken modulo 60 while hours are not capped. For example, 3725000 gives HH 1, MM
     * 62 and ss 5, printed as 01:02:05 with padding; padWithHourZero only affects the hour part.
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
     * Reads the path from the cursor field, not the parameter, so the field must already sit on
     * the row being bound.
     */
    private void loadThumbnail(ImageView thumbView, Cursor cursor) {
        String name = this.cursor.getString(this.cursor
                .getColumnIndexOrThrow(dataColumn));
        Log.e("", "Audio name " + name);

        File path = null;
        // Drops the folder and extension: /sdcard/Music/Song.mp3 gives Song, which names Song.jpg.
        String audioFileName = name.substring(name.lastIndexOf("/") + 1);
        String filename = audioFileName.substring(0, audioFileName.lastIndexOf("."));

        try {

            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                // audioType 0 looks in the Music thumbnail folder and 1 in the Ringtone one;
                // without mounted external storage the app's files directory is used instead.
                if (AppConfig.audioType == 0) {

                    path = new File(Environment.getExternalStorageDirectory()
                            + "/Video To Mp3/Music/.mThumb/", filename + ".jpg");

                } else if (AppConfig.audioType == 1) {

                    path = new File(Environment.getExternalStorageDirectory()
                            + "/Video To Mp3/Ringtone/.rThumb/", filename + ".jpg");
                }

            } else {
                path = new File(context.getFilesDir(), filename + ".jpg");

            }

            // Any other audioType leaves path null, and that exception, like a decode failure, is
            // swallowed by the catch so the view keeps what it had.
            if (path.exists()) {

                Bitmap bmImg = BitmapFactory.decodeFile(path.getAbsolutePath());
                thumbView.setImageBitmap(bmImg);

            } else {
                // With no saved thumbnail the mp3sign drawable is set as the background, not as
                // the image, and an image left from another row is cleared.
                thumbView.setBackgroundResource(R.drawable.mp3sign);
                thumbView.setImageBitmap(null);

            }

        } catch (Exception e) {
            // the thumbnail is optional
        }

    }

    @Override
    public int getItemCount() {
        // Reads the live cursor each time.
        return cursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One adapter instance listens to every row's ripple, more button and grid cell; the
        // holder stored in each view's tag later tells it which row was touched.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_row_audio, parent, false);
        AudioViewHolder viewHolder = new AudioViewHolder(view);
        viewHolder.gridCell = (LinearLayout) view.findViewById(R.id.flGridCell);
        viewHolder.nameText = (TextView) view.findViewById(R.id.cuTxtMusicName);
        viewHolder.durationText = (TextView) view
                .findViewById(R.id.cuTxtDuration);
        viewHolder.sizeText = (TextView) view.findViewById(R.id.cuTxtSize);
        viewHolder.thumbView = (ImageView) view
                .findViewById(R.id.ivPhotoThumb);
        viewHolder.bottomLine = (LinearLayout) view
                .findViewById(R.id.bottomLine);
        viewHolder.moreButton = (ImageView) view.findViewById(R.id.more);
        viewHolder.itemRipple = (RippleView) view.findViewById(R.id.item);
        viewHolder.itemRipple.setOnRippleCompleteListener(this);
        viewHolder.moreButton.setOnClickListener(this);
        viewHolder.gridCell.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioViewHolder viewHolder = (AudioViewHolder) holder;
        // Moves the shared cursor first; loadThumbnail and the reads below all depend on this
        // position.
        cursor.moveToPosition(position);
        // Binding row 0 also loads the first row into the player, once; binding it again later
        // leaves the chosen track alone.
        if (position == 0 && !firstRowLoaded) {
            firstRowLoaded = true;
            ((AudioActivity) context)
                    .playAudio(
                            cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
                            cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));

        }

        viewHolder.nameText
                .setText(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
        // Duration is only filled for audioType 0 or 1; other types leave the view's old text.
        if (AppConfig.audioType == 0 || AppConfig.audioType == 1) {
            viewHolder.durationText.setText(formatDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)), true));
        }
        Log.d("ID", cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)) + "");
        viewHolder.sizeText.setText(FileSizeFormatter.format(cursor.getLong(cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))));

        File filePath = new File(cursor.getString(cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));

        loadThumbnail(viewHolder.thumbView, cursor);

        // The same holder is tagged on all three views so the click and ripple handlers can
        // recover it.
        viewHolder.gridCell.setTag(viewHolder);
        viewHolder.itemRipple.setTag(viewHolder);
        viewHolder.moreButton.setTag(viewHolder);

    }

    @Override
    public void onRippleComplete(RippleView rippleView) {

        int id = rippleView.getId();
        AudioViewHolder holder = (AudioViewHolder) rippleView.getTag();
        Cursor c = cursor;
        // Only the item ripple starts playback. The row's adapter position becomes currentIndex,
        // the cursor moves there and the row goes to playAudio. Then the button shows the pause icon,
        // the player starts and progressRunnable is posted to run after 100 ms.
        if (id == holder.itemRipple.getId()) {
            currentIndex = holder.getAdapterPosition();
            c.moveToPosition(currentIndex);
            ((AudioActivity) context)
                    .playAudio(
                            c.getString(c
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
                            c.getString(c
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));

            ((AudioActivity) context).playButton
                    .setBackgroundResource(R.drawable.player_ause_btn);
            ((AudioActivity) context).mediaPlayer.start();
            ((AudioActivity) context).handler.postDelayed(
                    ((AudioActivity) context).progressRunnable, 100);
        }

    }

    /**
     * type "p" steps back and any other string steps forward, wrapping at both ends on count: with
     * 5 rows, "p" at 0 goes to 4, and forward at 4 goes to 0. The new row is only passed to
     * playAudio.
     */
    public void skipTrack(String type) {
        if (type.equals("p")) {
            if (currentIndex == 0) {
                currentIndex = count - 1;
            } else {
                currentIndex = currentIndex - 1;
            }
        } else {
            if (currentIndex == count - 1) {
                currentIndex = 0;
            } else {
                currentIndex = currentIndex + 1;
            }
        }
        Cursor c = cursor;
        c.moveToPosition(currentIndex);
        ((AudioActivity) context)
                .playAudio(
                        c.getString(c
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
                        c.getString(c
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for the three handled item ids and false for any other; a Make_Ringtones
        // pick with an audioType other than 0 or 1 does nothing but still returns true.
        switch (item.getItemId()) {
            case R.id.delete_file:
                confirmDelete();
                return true;
            case R.id.Share_file:
                shareFile();
                return true;
            case R.id.Make_Ringtones:
                if (AppConfig.audioType == 0) {
                    openRingtoneEditor();
                    Log.d("make as", "make as");

                } else if (AppConfig.audioType == 1) {
                    Log.d("Set as", "set as");
                    setAsRingtone();
                }
                return true;
            default:
                break;
        }
        return false;
    }

    public void setAsRingtone() {
        Cursor c = cursor;
        c.moveToPosition(menuPosition);
        String path = c.getString(c
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

        // The ringtone URI is the audio content URI with the row's _ID appended, so _ID 42 gives
        // .../audio/media/42; the file path is not what gets stored.
        Uri uri = Uri
                .withAppendedPath(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        c.getInt(c.getColumnIndex(MediaStore.Audio.Media._ID))
                                + "");

        Uri fileUri = Uri.fromFile(new File(path));

        Log.d("Uri", uri + "");

        RingtoneManager.setActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(context, "Set Ringtone successfully", Toast.LENGTH_SHORT).show();

    }

    public void openRingtoneEditor() {
        Cursor c = cursor;
        c.moveToPosition(menuPosition);
        String path = c.getString(c
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

        try {

            Intent intent = new Intent(context.getApplicationContext(),
                    Ringtonemaker.class);
            // Ringtonemaker receives the raw path under filename and the string "true", not a
            // boolean, under was_get_content_intent; the list activity then finishes.
            intent.putExtra("filename", Uri.parse(path).toString());
            intent.putExtra("was_get_content_intent", "true");

            context.startActivity(intent);
            ((AudioActivity) context).finish();

        } catch (Exception e) {
            // A failure to start the editor is only logged, and the activity is not finished in
            // that case.
            Log.e("RingtoneMaker", "Couldn't start editor");
        }

        Log.e("", "File Path :" + path);

    }

    public void shareFile() {
        Cursor c = cursor;
        c.moveToPosition(menuPosition);
        final String path = c.getString(c
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        Log.e("", "File Path :" + path);

        try {
            // The shared stream is the row's MediaStore URI, which receiving apps can open, and any
            // failure to start the chooser is dropped.
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    c.getLong(c.getColumnIndex(MediaStore.Audio.Media._ID)));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity((Intent.createChooser(shareIntent,
                    "Share File")));

        } catch (Exception e) {
            // sharing failures are ignored
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        AudioViewHolder holder = (AudioViewHolder) v.getTag();

        // Grid cell clicks also arrive here but fail this id check, so only the more button opens
        // the menu.
        if (id == holder.moreButton.getId()) {

            // Playback is paused, the play icon restored and progress updates stopped before the
            // menu opens.
            if (((AudioActivity) context).mediaPlayer.isPlaying()) {
                ((AudioActivity) context).mediaPlayer.pause();

                ((AudioActivity) context).playButton
                        .setBackgroundResource(R.drawable.player_play_btn);

                ((AudioActivity) context).handler
                        .removeCallbacks(((AudioActivity) context).progressRunnable);

            }
            PopupMenu popup = new PopupMenu(v.getContext(),
                    holder.gridCell, Gravity.RIGHT);
            // Saved before the menu shows, since the item handlers read the cursor at this row
            // later.
            menuPosition = holder.getAdapterPosition();
            popup.inflate(R.menu.contextmenu);
            popup.setOnMenuItemClickListener(this);
            // The same Make_Ringtones item is retitled by audioType: make a ringtone from music
            // (0) or set an existing ringtone (1).
            if (AppConfig.audioType == 0) {
                popup.getMenu().findItem(R.id.Make_Ringtones).setTitle("Make as Ringtone");
            } else if (AppConfig.audioType == 1) {
                popup.getMenu().findItem(R.id.Make_Ringtones).setTitle("Set as Ringtone");
            }
            popup.show();

        }

    }

    private void showError(CharSequence mesage) {
        // Not cancelable, so the only way out is OK, which finishes the activity through
        // ErrorDismissListener.
        new AlertDialog.Builder(context)
                .setTitle("Error").setMessage(mesage)
                .setPositiveButton("OK", new ErrorDismissListener(this))
                .setCancelable(false).show();
    }

    private void confirmDelete() {
        // DELETE runs deleteCurrent and CANCEL does nothing; back also dismisses, since the dialog
        // is cancelable.
        new AlertDialog.Builder(context)
                .setTitle("Music").setMessage("Want to delete it?")
                .setPositiveButton("DELETE", new ConfirmDeleteListener(this))
                .setNegativeButton("CANCEL", new CancelDeleteListener(this))
                .setCancelable(true).show();

    }

    final void deleteCurrent() {
        Cursor c = cursor;
        c.moveToPosition(menuPosition);
        String path = c.getString(c
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        File filePath = new File(path);

        // Derives the thumbnail name the same way loadThumbnail does: .../Music/Song.mp3 gives
        // .../Music/Song, then Song, then Song.jpg.
        String filename = path.substring(0, path.lastIndexOf("."));
        // thumbnails are stored under the bare file name
        String thumbName = new File(filename).getName();

        try {

            File thuumbpath = null;

            // Folder choice matches loadThumbnail; a null path or failed delete is caught, so the
            // audio file is removed regardless.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                if (AppConfig.audioType == 0) {

                    thuumbpath = new File(
                            Environment.getExternalStorageDirectory()
                                    + "/Video To Mp3/Music/.mThumb/",
                            thumbName + ".jpg");

                } else if (AppConfig.audioType == 1) {

                    thuumbpath = new File(
                            Environment.getExternalStorageDirectory()
                                    + "/Video To Mp3/Ringtone/.rThumb/",
                            thumbName + ".jpg");
                }

            } else {
                thuumbpath = new File(context.getFilesDir(), thumbName + ".jpg");

            }

            if (thuumbpath.exists()) {
                thuumbpath.delete();
            }

        } catch (Exception e) {
            // removing the thumbnail is best effort
        }

        // A failed delete shows the error dialog; the media store row is still removed when the
        // file is gone anyway, but kept while the file stays on disk.
        if (!filePath.delete()) {
            showError("Error in deleting file");
            if (filePath.exists())
                return;
        }
        // The _ID is read while the cursor still sits on the deleted row; after requery that
        // position may hold another row.
        long id = c
                .getLong(c.getColumnIndex(MediaStore.Audio.Media._ID));
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(
                ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id),
                null, null);

        // Refreshes the cursor, the count and the index, then rebinds the rows (which loads row 0
        // into the player again); afterwards one remaining row disables next and previous, and no
        // rows resets the player.
        cursor.requery();
        count = cursor.getCount();
        currentIndex = 0;
        firstRowLoaded = false;
        notifyDataSetChanged();

        if (cursor.getCount() == 1) {
            ((AudioActivity) context).nextButton.setEnabled(false);
            ((AudioActivity) context).prevButton.setEnabled(false);
        }
        if (cursor.getCount() == 0) {
            ((AudioActivity) context).resetPlayer();

        }

    }

}
