/*
 * An Android service that owns one MediaPlayer, its poller and its playback notification, and
 * exposes them to bound clients through a single AudioPlayerStub binder. The stub writes the
 * package-private fields directly. The player's prepare, buffering, seek and completion events
 * arrive here and are forwarded to the one registered remote callback, if any. handleError() is
 * the shared path that reports an exception and passes its message to that callback.
 */
package com.cyvotia.app487358.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.media.PlaybackPoller;
import com.cyvotia.app487358.module.LoggerModule;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnSeekCompleteListener {
    /**
     * A string resource id reused as the notification id, so play, pause and release all post or
     * cancel the same notification.
     */
    int notificationId = R.string.audio_service_started;

    MediaPlayer player;
    PlaybackPoller poller;
    NotificationManager notificationManager;
    com.cyvotia.remote.RemoteAudioCallback callback;

    String sourceUrl;
    String lastSourceUrl;
    String feedUrl;
    String entryUrl;
    String title;
    float bufferedPercent = 0.0f;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerModule.getLogger().info("MediaPlayerService onStartCommand");
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        LoggerModule.getLogger().info("MediaPlayerService onDestroy");
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                handleError(e);
            }
        }
        cancelNotification();
    }

    private final com.cyvotia.remote.RemoteAudioPlayerStub binder = new AudioPlayerStub(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /*
    * Callbacks from the player
    * */

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(callback != null){
            try {
                callback.onPlayerPrepared();
            } catch (RemoteException e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Keeps only increases, e.g. updates of 40 then 35 leave 40. The value stays on the 0 to
        // 100 scale that getBufferedPercent() returns, while the callback gets it divided by 100,
        // so 40 becomes 0.4. With no callback registered, nothing is recorded.
        if(callback != null
                //Ignore any updates less than we've seen before
                && bufferedPercent < percent){
            bufferedPercent = percent;
            try {
                callback.onBufferingUpdated(bufferedPercent / 100.0f);
            } catch (RemoteException e) {
                handleError(e);
            }
        }

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if(callback != null){
            try {
                callback.onSeekCompleted();
            } catch (RemoteException e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(callback != null){
            try {
                callback.onPlaybackCompleted();
            } catch (RemoteException e) {
                handleError(e);
            }
        }
    }

    /*
    * Error and notification shit
    * */

    final void handleError(Exception e) {
        // A RemoteException from the failing callback is only reported, never forwarded again.
        ErrorReporter.report(e);
        if (callback != null) {
            try {
                callback.onPlaybackError(e.getMessage());
            } catch (RemoteException e2) {
                ErrorReporter.report(e2);
            }
        }
    }

    final void cancelNotification(){
        notificationManager.cancel(notificationId);
    }
}
