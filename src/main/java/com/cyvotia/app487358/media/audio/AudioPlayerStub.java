/*
 * Implements the service side of the remote audio player interface by acting directly on the
 * owning AudioService's fields. init() stores the track details, and prepare() builds a fresh
 * MediaPlayer with the service as its listener and prepares it asynchronously. play(), pause() and
 * resume() drive that player while updating the ongoing notification and the registered callback.
 * A CallbackPoller started by play() or startPolling() sends progress, and release() tears down
 * player, poller and notification together. Most failures go to service.handleError(), and several
 * paths rebuild the player with prepare() after a failure.
 */
package com.cyvotia.app487358.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.activity.FeedLaunchActivity;
import com.cyvotia.app487358.activity.MainActivity;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.util.StringUtil;

final class AudioPlayerStub extends com.cyvotia.remote.RemoteAudioPlayerStub {
    final AudioService service;

    AudioPlayerStub(AudioService service) {
        this.service = service;
    }

    @Override
    public final void init(String feedUrl, String sourceUrl, String title, String entryUrl) {
        try {
            LoggerModule.getLogger().info("MediaPlayerService init for " + entryUrl);
            // The previous source moves to lastSourceUrl so getCurrentUrl() keeps returning it
            // until play() starts the new one; e.g. calling init with B after A has played leaves
            // the current URL as A until B plays.
            if (!StringUtil.isBlank(service.sourceUrl)) {
                service.lastSourceUrl = service.sourceUrl;
            }
            service.sourceUrl = sourceUrl;
            service.feedUrl = feedUrl;
            service.entryUrl = entryUrl;
            service.title = title;
        } catch (Exception e) {
            service.handleError(e);
        }
    }

    @Override
    public final String getCurrentUrl() {
        // Prefers lastSourceUrl, so before anything has played it returns the source passed to
        // init().
        return !StringUtil.isBlank(service.lastSourceUrl) ? service.lastSourceUrl : service.sourceUrl;
    }

    @Override
    public final void seekTo(int byMs) {
        try {
            if (service.player != null) {
                service.player.seekTo(byMs);
            }
        } catch (Exception e) {
            // A failed seek rebuilds the player from sourceUrl before reporting, leaving a new,
            // unstarted player.
            prepare();
            service.handleError(e);
        }
    }

    @Override
    public final int getDuration() {
        // Returns 0 when there is no player or the player rejects the call in its current state;
        // in the latter case prepare() discards it and starts preparing a new one.
        int durationMs = 0;
        if (service.player != null) {
            try {
                durationMs = service.player.getDuration();
            } catch (IllegalStateException ignored) {
                //if it's not ready, getDuration will throw an illegal state...
                prepare();
            }
        }
        return durationMs;
    }

    @Override
    public final float getBufferedPercent() {
        return service.bufferedPercent;
    }

    @Override
    public final boolean isPlaying() {
        boolean playing = false;
        try {
            if (service.player != null && service.player.isPlaying()) {
                playing = true;
            }
        } catch (IllegalStateException e) {
            // Same recovery as getDuration(): an invalid player state reports not playing and
            // rebuilds the player.
            prepare();
        }
        return playing;
    }

    @Override
    public final void prepare() {
        try {
            if (service.player != null) {
                // Releasing first also stops the poller, cancels the notification and sends
                // onPlaybackReleased before the new player replaces the old.
                release();
            }
            service.bufferedPercent = 0.0f;
            service.player = new MediaPlayer();
            service.player.setOnPreparedListener(service);
            service.player.setOnBufferingUpdateListener(service);
            service.player.setOnSeekCompleteListener(service);
            service.player.setOnCompletionListener(service);
            // Needs sourceUrl from init(); a failure here or in prepareAsync goes to handleError
            // and leaves the new, unprepared player in place.
            service.player.setDataSource(service, Uri.parse(service.sourceUrl));
            // Returns at once; the service's onPrepared later sends onPlayerPrepared through the
            // callback.
            service.player.prepareAsync();
        } catch (Exception e) {
            service.handleError(e);

        }
    }

    @Override
    public final void startPolling() {
        startPoller();
    }

    @Override
    public final void stopPolling() {
        if (service.poller != null) {
            service.poller.cancel();
            service.poller = null;
        }
    }

    @Override
    public final void play() {
        try {
            if (service.player != null) {
                service.player.start();

                // The old notification is cancelled and a new one posted under the same id, so
                // only one playback notification is shown.
                service.cancelNotification();
                CharSequence text = service.getText(R.string.audio_service_started);

                // Set the icon, scrolling text and timestamp
                Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());

                // The PendingIntent to launch our activity if the user selects this notification
                Intent launchIntent;
                // With an entry URL the notification opens that entry via FeedLaunchActivity, with
                // the feed and entry URLs as extras; otherwise it opens MainActivity.
                if (!StringUtil.isBlank(service.entryUrl)) {
                    launchIntent = new Intent(service, FeedLaunchActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("url", service.feedUrl);
                    extras.putString("entry_url", service.entryUrl);
                    LoggerModule.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");
                    launchIntent.putExtras(extras);
                } else {
                    launchIntent = new Intent(service, MainActivity.class);
                }

                PendingIntent contentIntent = PendingIntent.getActivity(service, 0, launchIntent, 268500992);
                notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);

                service.notificationManager.notify(service.notificationId, notification);

                if (service.callback != null) {
                    service.callback.onPlaybackStarted();
                }
                // Recorded only after start() succeeds, which getCurrentUrl() and the next init()
                // rely on.
                service.lastSourceUrl = service.sourceUrl;

                startPoller();
            }

        } catch (Exception e) {
            // Any failure here is reported and the player is rebuilt, unstarted, from sourceUrl.
            service.handleError(e);
            prepare();

        }
    }

    private void startPoller() {
        // Starts a poller only when none is alive and a player exists, so repeated play() or
        // startPolling() calls never run two pollers.
        if ((service.poller == null || !service.poller.isRunning()) && service.player != null) {
            service.poller = new CallbackPoller(this, service.player);
            service.poller.start();
        }
    }

    @Override
    public final void pause() {
        try {
            if (service.player != null) {
                service.player.pause();
                service.cancelNotification();
                if (service.callback != null) {
                    service.callback.onPlaybackPaused();
                }
            }
        } catch (Exception e) {
            service.handleError(e);

        }
    }

    @Override
    public final void resume() throws RemoteException {
        if (service.player != null) {
            service.player.start();

            service.cancelNotification();
            CharSequence text = service.getText(R.string.audio_service_started);

            // Set the icon, scrolling text and timestamp
            Notification notification = new Notification(android.R.drawable.ic_media_play, text, System.currentTimeMillis());

            // The PendingIntent to launch our activity if the user selects this notification
            Intent launchIntent;
            if (!StringUtil.isBlank(service.entryUrl)) {
                launchIntent = new Intent(service, FeedLaunchActivity.class);
                Bundle extras = new Bundle();
                extras.putString("url", service.feedUrl);
                extras.putString("entry_url", service.entryUrl);
                LoggerModule.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");
                launchIntent.putExtras(extras);
            } else {
                launchIntent = new Intent(service, MainActivity.class);
            }

            PendingIntent contentIntent = PendingIntent.getActivity(service, 0, launchIntent, 268500992);
            notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);

            service.notificationManager.notify(service.notificationId, notification);

            if (service.callback != null) {
                service.callback.onPlaybackResumed();
            }
        }
    }

    @Override
    public final void release() {
        try {
            if (service.player != null) {
                service.player.release();
                service.cancelNotification();
                if (service.callback != null) {
                    service.callback.onPlaybackReleased();
                }
                // Cancelled here so the poller stops reading the player that was just released.
                if (service.poller != null) {
                    service.poller.cancel();
                    service.poller = null;
                }
                // A released player can't be used again: later calls see no player.
                service.player = null;
            }
            // Reset even when there was no player, so buffering starts again from zero.
            service.bufferedPercent = 0.0f;
        } catch (Exception e) {
            service.handleError(e);

        }
    }

    @Override
    public final void registerCallback(com.cyvotia.remote.RemoteAudioCallback callback) {
        // Only one callback is held; registering replaces the previous one.
        service.callback = callback;
    }

    @Override
    public final void unregisterCallback() {
        // Clears whatever callback is held, whichever client registered it.
        service.callback = null;
    }
}
