package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Client side of {@link RemoteAudioCallback}, handed to the service as it is (same process).
 */
public abstract class RemoteAudioCallbackStub extends Binder implements RemoteAudioCallback {

    private static final String DESCRIPTOR = "com.cyvotia.remote.RemoteAudioCallback";

    public RemoteAudioCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
