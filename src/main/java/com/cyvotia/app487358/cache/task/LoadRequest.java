package com.cyvotia.app487358.cache.task;

import android.content.Context;

import com.cyvotia.app487358.callback.ResultCallback;

/**
 * One queued load: the item, the listener to notify and the Context to load with. A null listener
 * is tolerated by CacheLoadTask.
 */
public final class LoadRequest
{
    private ResultCallback listener;
    private Cacheable item;
    private Context context;

    public LoadRequest(Cacheable c, ResultCallback l, Context ctx)
    {
        this();
        this.listener = l;
        this.item = c;
        this.context = ctx;
    }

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
