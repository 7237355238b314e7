/*
 * Cache entry loadable through TaskCache's queue: load returns a code kept with setResult, and
 * attempts count how often it was queued.
 */
package com.cyvotia.app487358.cache.task;

import android.content.Context;

import com.cyvotia.app487358.callback.ResultCallback;

public interface Cacheable extends com.cyvotia.app487358.cache.Cacheable
{
    int load(Context context, ResultCallback callback);

    int getAttempts();

    void incrementAttempts();

    void setResult(int result);

    int getResult();

    boolean isLoaded();
}
