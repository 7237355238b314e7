/*
 * BaseCache whose entries load in the background through a TaskQueue that initialize starts. load
 * looks an item up by key and either queues it, answers at once through both listener methods with
 * a stored or fixed code, or stops once its attempts pass maxAttempts. A subclass can force
 * queuing through shouldSkip.
 */
package com.cyvotia.app487358.cache.task;

import android.content.Context;

import com.cyvotia.app487358.cache.BaseCache;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.module.LoggerModule;

public class TaskCache extends BaseCache
{
    /**
     * A value of 0 or below turns the attempt limit off.
     */
    private int maxAttempts = 5;

    private TaskQueue queue;

    public TaskCache(Context context, int initialCapacity, int maxCapacity)
    {
        super(context, initialCapacity, maxCapacity);
    }

    @Override
    public void initialize(Context context)
    {
        super.initialize(context);

        // load needs this queue, so calling it before initialize fails once it reaches the queue;
        // cancelCurrentLoad checks for null.
        this.queue = new TaskQueue();
        this.queue.start();
    }

    public final void cancelCurrentLoad()
    {
        if (this.queue != null)
        {
            this.queue.cancelCurrent();
        }
    }

    public final void load(Comparable key, ResultCallback listener)
	{
    	int resultCode = 0;
    	Cacheable item = (Cacheable) super.get(key);
    	
	    if (item != null)
	    {
	        boolean shouldAddToQueue = false;
	        resultCode = item.getResult();
	        
	        // A subclass returning true queues the item on every call, ignoring both its result
	        // and the attempt limit.
	        if (this.shouldSkip())
	        {
	        	shouldAddToQueue = true;
	        }
	        else
	        {
		        // high bits of the result hold the load state
		        if ((item.getResult() & 0x11000000) == 16777216)
		        {
		            shouldAddToQueue = true;
		        }
		        else if (this.maxAttempts > 0 && item.getAttempts() > this.maxAttempts)
		        {
		            // With the default limit of 5, an item is queued while attempts is 0 to 5, six
		            // times in all, since only queuing raises the count; from 6 on it ends here,
		            // unless its result masks to 16777216.
		            LoggerModule.getLogger().info("Max attempts for [" + key + "] of [" + this.maxAttempts + "] exceeded");
		        }
		        else
		        {
		            shouldAddToQueue = true;
		        }
	        }

	        if (shouldAddToQueue)
	        {
	            Context queueContext = this.context;
	
	            // A loaded item is answered at once with 16777232, and its attempts are not
	            // counted.
	            if (item.isLoaded())
	            {
	                listener.onFailure(item, 16777232);
	                listener.onSuccess(item, 16777232);
	            }
	            else
	            {
	                item.incrementAttempts();

	                // finished is set only when the worker leaves its loop; start then replaces it
	                // with a new worker.
	                if (this.queue.isFinished()) {
	                    LoggerModule.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
	                    this.queue.start();
	                }

	                this.queue.enqueue(new LoadRequest(item, listener, this.context));
	            }
	        }
	        else
	        {
	        	// Past the limit the listener gets the item's stored result.
	        	listener.onFailure(item, resultCode);
	            listener.onSuccess(item, resultCode);
	        }
	    }
	    else
	    {
	        // A key that is not in the cache gives a null item and code 268435457.
	        listener.onFailure(null, 268435457);
	        listener.onSuccess(null, 268435457);
	    }
	}

    /**
     * Hook for subclasses; false keeps the attempt limit in force.
     */
    protected boolean shouldSkip() {
		return false;
	}

	public final void setMaxAttempts(int max)
    {
        this.maxAttempts = max;
    }
}
