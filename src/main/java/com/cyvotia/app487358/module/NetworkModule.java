/*
 * Holds the connection state. Start sets AIRPLANE_MODE or CONNECTED from the airplane-mode
 * setting, and other code may overwrite it through the setter.
 */
package com.cyvotia.app487358.module;

import android.content.Context;

import com.cyvotia.app487358.util.ConnectivityUtil;

/**
 * Module tracking the device's connection state.
 *
 */
public final class NetworkModule extends ServiceModule {

    /**
     * CONNECTED until started; in this class DISCONNECTED can only come from setConnectionState.
     */
    private ConnectionState connectionState = ConnectionState.CONNECTED;

    public NetworkModule() {
    }

    @Override
    protected final boolean initialize(Context context) {
        //check the state
        if (ConnectivityUtil.isAirplaneModeOn(context)) {
            this.connectionState = ConnectionState.AIRPLANE_MODE;
        } else {
            this.connectionState = ConnectionState.CONNECTED;
        }
        return true;
    }

    public final ConnectionState getConnectionState() {
        return this.connectionState;
    }

    public final void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }
}
