/*
 * Declares the calls a client makes on the audio service: set the player up with feed, source,
 * title and entry URLs, control and query playback, and start or stop polling. A client gets it
 * from a bound IBinder through RemoteAudioPlayerStub.asInterface and receives events through the
 * RemoteAudioCallback it registers.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the audio service: the client drives the player through it.
 */
public interface RemoteAudioPlayer extends IInterface {

    void init(String feedUrl, String sourceUrl, String title, String entryUrl) throws RemoteException;

    String getCurrentUrl() throws RemoteException;

    void seekTo(int byMs) throws RemoteException;

    int getDuration() throws RemoteException;

    float getBufferedPercent() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void prepare() throws RemoteException;

    void startPolling() throws RemoteException;

    void stopPolling() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void release() throws RemoteException;

    void registerCallback(RemoteAudioCallback callback) throws RemoteException;

    void unregisterCallback() throws RemoteException;
}
