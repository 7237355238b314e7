/*
 * Drives the background audio service from an app component. start() records the track details,
 * starts the service so it can outlive a binding, then binds. When AudioConnection reports the
 * connection, it stores the remote player in remoteService, registers the CallbackForwarder and
 * calls initService() to pass the details across. Control methods then forward to remoteService
 * and report failures instead of throwing, while service events come back through the forwarder to
 * the listener. shutdown() releases and stops the service only when nothing is playing, and always
 * unbinds.
 */
package com.cyvotia.app487358.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app487358.error.ErrorReporter;

public final class AudioPlayerClient {
    AudioListener listener = null;
    float bufferedPercent = 0.0f;

    /**
     * Null until the service connects and again after it disconnects; the query methods then
     * return 0 or false.
     */
    com.cyvotia.remote.RemoteAudioPlayer remoteService = null;

    private Intent serviceIntent = null;
    private boolean bound = false;
    private Context context;

    private String sourceUrl;
    private String lastSourceUrl;
    private String title;
    private String feedUrl;
    private String entryUrl;

    private boolean started = false;

    public final String getCurrentUrl(){
        if(remoteService != null){
            try {
                return remoteService.getCurrentUrl();
            } catch (RemoteException e) {
                ErrorReporter.report(e);
            }
        }
        // Falls back to the URL given to start() when not connected or when the remote call fails.
        return lastSourceUrl;
    }


    /****
     * These are the class methods that you'll likely be calling
     */
    public final void start(Context context, String feedUrl, String title, String entryUrl, String sourceUrl, AudioListener audioListener) {
        this.context = context;
        listener = audioListener;
        this.sourceUrl = sourceUrl;
        this.feedUrl = feedUrl;
        this.title = title;
        this.lastSourceUrl = sourceUrl;
        this.entryUrl = entryUrl;
        serviceIntent = new Intent(context, AudioService.class);

        // Started as well as bound, so the service keeps running after unbindFromService() while
        // it is still playing.
        context.startService(serviceIntent);
        this.context = context;
        if(!bindToService()){
            if(audioListener != null){
                audioListener.onError("Failed to bind to audio service");
            }
        }else{
            // Only a successful bind marks the client started, which release() checks.
            started = true;
        }
    }

    public final float getBufferedPercent() {
        float buffer = 0.0f;

        try {
            if(remoteService != null) {
                buffer = remoteService.getBufferedPercent();
            }
        }catch (Exception e){
            ErrorReporter.report(e);
        }
        return buffer;
    }

    public final int getDuration() {
        int duration = 0;
        try {
            if(remoteService != null) {
                duration = remoteService.getDuration();
            }
        }catch (Exception e){
            ErrorReporter.report(e);
        }
        return duration;
    }

    public final boolean isPlaying() {
        boolean playing = false;
        try {
            if(remoteService != null) {
                playing = remoteService.isPlaying();
            }
        }catch (Exception e){
            ErrorReporter.report(e);
        }
        return playing;
    }

    public final void startPolling(){
        try {
            if (remoteService != null) {
                remoteService.startPolling();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void stopPolling(){
        try {
            if(remoteService != null) {
                remoteService.stopPolling();
            }
        }catch (Exception e){
            ErrorReporter.report(e);
        }
    }

    /**
     * Preparation finishes asynchronously in the service, and readiness arrives later through the
     * listener's onPrepared. Any exception is reported and also passed to the listener's onError,
     * including one from a call made before the connection exists.
     */
    public final void prepare(){
        try {
            remoteService.prepare();
        }catch (Exception e){
            ErrorReporter.report(e);
            if(listener != null){
                listener.onError(e.getMessage());
            }
        }
    }

    public final void play() {
        try {
            remoteService.play();
        }catch (Exception e){
            ErrorReporter.report(e);
        }
    }

    // Stop the audio player
    public final void release() {
        // Releases at most once per start(): started is cleared even if the remote call fails.
        if(started){
            try {
                remoteService.release();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            started = false;
        }
    }

    public final void shutdown(){
        // Stop the service only when nothing is playing; always unbind
        if(!isPlaying()){
            release();

            context.stopService(serviceIntent);
        }
        unbindFromService();
    }

    public final void pause() {
        try {
            remoteService.pause();
        }catch (Exception e){
            ErrorReporter.report(e);
        }
    }

    public final void seekTo(int ms){
        try {
            remoteService.seekTo(ms);
        }catch (Exception e){
            ErrorReporter.report(e);
        }
    }

    final void initService(){
        try {
            remoteService.init(feedUrl, sourceUrl, title, entryUrl);
        }catch (Exception e){
            ErrorReporter.report(e);
        }
    }

    /**
     * Handed to the service on connect and removed in unbindFromService(); it relays service
     * events to listener.
     */
    final com.cyvotia.remote.RemoteAudioCallbackStub callback = new CallbackForwarder(this);

    public final boolean bindToService(){
        // BIND_AUTO_CREATE creates the service if it is not running; this needs context and
        // serviceIntent as set by start().
        bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public final void unbindFromService(){
        if(bound){
            if(remoteService != null) {
                try {
                    // Clears the service's callback before unbinding so its events stop reaching
                    // this client.
                    remoteService.unregisterCallback();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            context.unbindService(connection);
            bound = false;
        }
    }

    private ServiceConnection connection = new AudioConnection(this);
}
