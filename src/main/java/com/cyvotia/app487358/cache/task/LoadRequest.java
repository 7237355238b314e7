/*
 * Holds the item, listener and context for one queued load; no method changes them after
 * construction.
 */
package com.cyvotia.app487358.cache.task;

import android.content.Context;

import com.cyvotia.app487358.callback.ResultCallback;

public final class LoadRequest
{
    private ResultCallback listener;
    private Cacheable item;
    private Context context;

    public LoadRequest(Cacheable item, ResultCallback listener, Context context)
    {
        this.listener = listener;
        this.item = item;
        this.context = context;
    }

    /**
     * Leaves every field null; a task given such a request reports the failure and calls no
     * listener.
     */
    public LoadRequest()
    {
    }

    public final ResultCallback getListener()
    {
        return listener;
    }

    public final Cacheable getItem()
    {
        return item;
    }

    public final Context getContext()
    {
        return context;
    }
}
