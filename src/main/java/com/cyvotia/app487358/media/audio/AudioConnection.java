package com.cyvotia.app487358.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app487358.error.ErrorReporter;

/**
 * Completes setup once bound: it stores the binder, registers the callback, then sends the
 * metadata saved by start().
 */
final class AudioConnection implements ServiceConnection {
    final AudioPlayerClient client;
    AudioConnection(AudioPlayerClient client) {
        this.client = client;
    }

    public final void onServiceConnected(ComponentName className, IBinder service) {
        try {
            // This is called when the connection with the service has been
            // established, giving us the object we can use to
            // interact with the service.  We are communicating with our
            // service through an IDL interface, so get a client-side
            // representation of that from the raw service object.
            this.client.remoteService = com.cyvotia.remote.RemoteAudioPlayerStub.asInterface(service);
            // Registered before initService, so errors raised during init reach the listener.
            this.client.remoteService.registerCallback(client.callback);

            this.client.initService();

            if (client.listener != null) {
                // Called on every connection, including reconnects, not only after a pause.
                client.listener.onResumed();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * After this, calls guarded by a null check do nothing and the others throw and are reported.
     */
    public final void onServiceDisconnected(ComponentName className) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        this.client.remoteService = null;
    }
}
