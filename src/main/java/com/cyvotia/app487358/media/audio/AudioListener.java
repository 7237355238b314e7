/*
 * Callbacks an audio player client delivers: playback state changes, preparation, completion,
 * error messages, and progress and buffering as fractions.
 */
package com.cyvotia.app487358.media.audio;

public interface AudioListener {

    public void onStarted();
    public void onPaused();
    public void onStopped();
    public void onResumed();

    public void onPrepared();
    public void onCompleted();
    public void onError(String errorMessage);

    public void onProgress(float percentage);
    public void onBufferUpdate(float percentage);
}
