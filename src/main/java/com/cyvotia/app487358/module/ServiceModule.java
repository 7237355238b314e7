/*
 * Base lifecycle for app modules: start calls initialize only while the module is not started, and
 * stop calls onRelease only for a started module. The other callbacks default to no-ops.
 */
package com.cyvotia.app487358.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class ServiceModule implements ModuleLifecycle {

    boolean started = false;

    @Override
    public final void start(Context context) throws IOException,
            ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException {
        if (!started) {
            // A false return or an exception leaves started false, so a later start retries
            // initialize.
            started = initialize(context);
        }
    }

    @Override
    public final void stop(Context context) throws IOException {
        if (started) {
            // Cleared before onRelease, so a release that throws still leaves the module stopped.
            started = false;
            onRelease(context);
        }
    }

    protected abstract boolean initialize(Context context) throws IOException,
            ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException;

    @Override
    public void onResume(Context context) {
    }
    
    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onActivityStart(Context context) {
    }
    
    @Override
    public void onActivityStop(Context context) {
    }

    protected void onRelease(Context context) throws IOException {
    };

    @Override
    public boolean isEnabled() {
        return true;
    }
}
