/*
 * Runs one LoadRequest's item load on an AsyncTask background thread and stores the code on the
 * item. It returns the code so onPostExecute can hand it to the listener's onSuccess on the main
 * thread.
 */
package com.cyvotia.app487358.cache.task;

import android.os.AsyncTask;

import com.cyvotia.app487358.error.ErrorReporter;

public final class CacheLoadTask extends AsyncTask<LoadRequest, Void, Integer>
{
    /**
     * Set in the background so that onPostExecute, which runs afterwards, reaches the same
     * request.
     */
    private LoadRequest request;

    @Override
    protected final Integer doInBackground(LoadRequest... loadRequests)
    {
        return runLoad(loadRequests);
    }

    @Override
    protected final void onPostExecute(Integer result)
    {
        // Not called when the task was cancelled; AsyncTask calls onCancelled instead.
        if (this.request != null && this.request.getListener() != null)
        {
            this.request.getListener().onSuccess(this.request.getItem(), result);
        }
    }

    private Integer runLoad(LoadRequest... loadRequests)
    {
        int result;
        try
        {
            // Only the first request is used; an empty array throws here, is reported, and leaves
            // request null so no callback runs.
            this.request = loadRequests[0];

            result = this.request.getItem().load(this.request.getContext(), this.request.getListener());

            this.request.getItem().setResult(result);
            if (this.request.getListener() != null)
            {
                // onFailure runs here on the background thread, before onSuccess gets the same
                // code on the main thread.
                this.request.getListener().onFailure(this.request.getItem(), result);
            }
        }
        catch (Exception exc)
        {
            ErrorReporter.report(exc);
            // 268435712 is 0x10000100, which masks with 0x11000000 to 268435456; the item's result
            // is not updated on this path.
            result = 268435712;
        }

        return result;
    }
}
