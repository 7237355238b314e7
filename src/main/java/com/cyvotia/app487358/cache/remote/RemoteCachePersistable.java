/*
 * Cache entry keyed by a URL that keeps itself as a file in the cache directory and is fetched
 * from a provider by a subclass. load asks the subclass for the cached status and calls fetch only
 * when that status calls for it and the network module reports a connection. It stamps
 * lastLoadedTime when the fetch code masks to 16777216. toMap and restoreFrom carry result, url
 * and load time as strings for both stores.
 */
package com.cyvotia.app487358.cache.remote;

import android.content.Context;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.cache.store.AndroidCachePersistable;
import com.cyvotia.app487358.cache.task.Cacheable;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.module.ConnectionState;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.m.NameSource;
import com.cyvotia.app487358.util.Md5Digest;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Cacheable, NameSource
{
    protected int attempts;
    protected String url;
    protected int result;
    protected long lastLoadedTime;

    public RemoteCachePersistable()
    {
        super();

        // 17895697 is 0x01111111, which masked with 0x11000000 gives 16777216, so TaskCache.load
        // queues a new item until a load sets another result.
        this.result = 17895697;
        this.attempts = 0;
        this.lastLoadedTime = -1;
    }

    public final Comparable getKey()
    {
        return this.url;
    }

    public final String getName()
    {
        return this.url;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    public final int getResult()
    {
        return this.result;
    }

    public final void setResult(int result)
    {
        this.result = result;
    }

    /**
     * getFile keeps the File from its first call, so the url must be set before then; a later
     * setUrl does not move the file.
     */
    public final String getFileName()
    {
        return Md5Digest.md5(this.url);
    }

    public final void restoreFrom(Map map)
    {
        // Each value must be present and numeric where parsed, or parseInt and parseLong throw;
        // the map is read in the form toMap writes.
        this.result = Integer.parseInt((String) map.get("result"));
        this.lastLoadedTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
        this.url = (String) map.get("url");
    }

    public final Map toMap()
    {
        Map map = new HashMap();
        map.put("result", String.valueOf(this.result));
        map.put("url", this.url);
        map.put("lastTimeLoadedFromProvider", String.valueOf(this.lastLoadedTime));
        return map;
    }

    public final int load(Context context, ResultCallback callback)
    {
        int status = this.getCachedStatus(context);
        // The mask keeps bits 28 and 24; 268435456 is 0x10000000, so this branch needs bit 28 set
        // and bit 24 clear.
        if ((status & 0x11000000) == 268435456)
        {
            status = this.fetchFromProvider(context, callback);
            if ((status & 0x11000000) == 16777216)
            {
                this.lastLoadedTime = System.currentTimeMillis();
            }
        }
        else if (status == 256)
        {
            // Only an exact 256 takes this branch; if the fetch code does not mask to 16777216,
            // the original 256 is returned.
            LoggerModule.getLogger().info(this.url + " has expired, force load from provider...");
            int loaded = this.fetchFromProvider(context, callback);
            if ((loaded & 0x11000000) == 16777216)
            {
                this.lastLoadedTime = System.currentTimeMillis();
                return loaded;
            }
        }

        // In the first branch status already holds the fetch code, so that code is returned.
        return status;
    }

    private int fetchFromProvider(Context context, ResultCallback callback)
    {
        // The offline code 268439824 is 0x10001110, which masks to 268435456, so load leaves
        // lastLoadedTime unchanged without a connection.
        if (SystemManager.getInstance().getNetworkModule().getConnectionState().equals(ConnectionState.CONNECTED))
        {
            return this.fetch(context, callback);
        }
        else
        {
            // no connection available
            return 268439824;
        }
    }

    public final boolean load(Context context)
    {
        // Overrides FilePersistable.load without reading anything, so exists on this class always
        // returns true.
        return true;
    }

    protected abstract int fetch(Context context, ResultCallback callback);

    protected abstract int getCachedStatus(Context context);

    public final int getAttempts()
    {
        return this.attempts;
    }

    public final void incrementAttempts()
    {
        this.attempts++;
    }
}
