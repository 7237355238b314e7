/*
 * Connects the generic poller to the audio service: each progress fraction goes to the service's
 * registered callback, and a failing callback is passed to handleError.
 */
package com.cyvotia.app487358.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app487358.media.PlaybackPoller;

final class CallbackPoller extends PlaybackPoller {
    final AudioPlayerStub stub;
    CallbackPoller(AudioPlayerStub stub, MediaPlayer player) {
        super(player);
        this.stub = stub;
    }

    public final void onProgress(float percentage){
        if(stub.service.callback != null) {
            try {
                stub.service.callback.onPlaybackProgress(percentage);
            } catch (Exception e) {
                stub.service.handleError(e);
            }
        }
    }
}
