package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of {@link RemoteAudioPlayer}. The binder is used in the same process only, so
 * asInterface hands back the local object.
 */
public abstract class RemoteAudioPlayerStub extends Binder implements RemoteAudioPlayer {

    private static final String DESCRIPTOR = "com.cyvotia.remote.RemoteAudioPlayer";

    public RemoteAudioPlayerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The local player behind the binder, or null when there is none.
     */
    public static RemoteAudioPlayer asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (localInterface instanceof RemoteAudioPlayer) {
            return (RemoteAudioPlayer) localInterface;
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
