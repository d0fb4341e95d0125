package gl.app.videotomp3.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ffmpeg.FFmpeg;
import gl.app.videotomp3.state.AppConfig;

import java.io.File;

/**
 * Runs the conversion VideoConvertActivity prepared in AppConfig.ffmpegArgs on a thread of its
 * own, then answers through the "messenger" extra. The answer's "text" is the output's name, the
 * marker "VideotoMP3" and ffmpeg's exit status; the screen keeps the part before the marker.
 */
public class VideoToMp3Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Messenger messenger = intent.getParcelableExtra("messenger");
        final String outputFileName = intent.getStringExtra("outputFileName");
        final String[] args = AppConfig.ffmpegArgs;
        new Thread() {
            @Override
            public void run() {
                int status = FFmpeg.run(args);
                Log.d("VideoToMp3Service", "ffmpeg exit status " + status);
                String name = new File(outputFileName).getName();
                if (name.lastIndexOf('.') > 0) {
                    name = name.substring(0, name.lastIndexOf('.'));
                }
                Bundle data = new Bundle();
                data.putString("text", name + " VideotoMP3 " + status);
                Message message = Message.obtain();
                message.setData(data);
                try {
                    messenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                stopSelf();
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
