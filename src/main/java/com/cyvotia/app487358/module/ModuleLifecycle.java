package com.cyvotia.app487358.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Interface for the lifecycle of the application module that hosts core
 * application services
 */
public interface ModuleLifecycle {

    /**
     * Setup may fail with I/O, reflection or JSON errors, so all of them are declared for the
     * caller.
     */
    void start(Context context) throws IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException, JSONException;

    void stop(Context context) throws IOException;

    boolean isEnabled();
    
    /**
     * Resume/pause and activity start/stop are separate hooks; a module may react to either pair.
     */
    void onResume(Context context);
    
    void onPause(Context context);
    
    void onActivityStart(Context context);
    
    void onActivityStop(Context context);
}
