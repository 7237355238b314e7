/*
 * Runs in the client's process and relays each event from the audio service to the client's
 * current listener, doing nothing when the listener is null. Seek completion and release are
 * dropped. Buffering updates also raise client.bufferedPercent to the highest fraction seen.
 */
package com.cyvotia.app487358.media.audio;

final class CallbackForwarder extends com.cyvotia.remote.RemoteAudioCallbackStub {
    final AudioPlayerClient client;
    CallbackForwarder(AudioPlayerClient client) {
        this.client = client;
    }
    @Override
    public final void onPlaybackStarted() {
        if (client.listener != null) {
            client.listener.onStarted();
        }
    }

    @Override
    public final void onSeekCompleted() {
        // Not forwarded to the listener
    }

    @Override
    public final void onPlaybackResumed() {
        if (client.listener != null) {
            // The listener's onResumed also fires from AudioConnection when the service connects,
            // not only on this event.
            client.listener.onResumed();
        }
    }

    @Override
    public final void onPlaybackReleased() {
        // Not forwarded to the listener
    }

    @Override
    public final void onPlaybackProgress(float percentage) {
        if (client.listener != null) {
            client.listener.onProgress(percentage);
        }
    }

    @Override
    public final void onPlayerPrepared() {
        if (client.listener != null) {
            client.listener.onPrepared();
        }
    }

    @Override
    public final void onPlaybackPaused() {
        if (client.listener != null) {
            client.listener.onPaused();
        }
    }

    @Override
    public final void onPlaybackError(String errorMsg) {
        if (client.listener != null) {
            client.listener.onError(errorMsg);
        }
    }

    @Override
    public final void onPlaybackCompleted() {
        if (client.listener != null) {
            client.listener.onCompleted();
        }
    }

    @Override
    public final void onBufferingUpdated(float percentage) {
        // Keeps the maximum, but every update still goes to the listener; e.g. 0.5 then 0.3 leaves
        // 0.5 stored while the listener receives both.
        if(percentage > client.bufferedPercent){
            client.bufferedPercent = percentage;
        }
        if(client.listener != null){
            client.listener.onBufferUpdate(percentage);
        }
    }
}
