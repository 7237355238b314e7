package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface through which the audio service reports player events to its client. Progress
 * and buffer values are fractions from 0 to 1.
 */
public interface RemoteAudioCallback extends IInterface {

    void onPlaybackStarted() throws RemoteException;

    void onSeekCompleted() throws RemoteException;

    void onPlaybackResumed() throws RemoteException;

    void onPlaybackReleased() throws RemoteException;

    void onPlaybackProgress(float percentage) throws RemoteException;

    void onPlayerPrepared() throws RemoteException;

    void onPlaybackPaused() throws RemoteException;

    void onPlaybackError(String errorMsg) throws RemoteException;

    void onPlaybackCompleted() throws RemoteException;

    void onBufferingUpdated(float percentage) throws RemoteException;
}
