/*
 * Image load callback that reports errors, and on failure posts message 10004 to the activity's
 * handler when the context is a BaseActivity. Success and plain messages are ignored.
 */
package com.cyvotia.app487358.image.listener;

import android.content.Context;

import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.callback.ResultCallback;
import com.cyvotia.app487358.error.ErrorReporter;

public final class ImageLoadListener implements ResultCallback {
    private Context context;

    @Override
    public final void onFailure(Object source, Integer flags) {
        // Contexts of any other type get no notice of the failure.
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).getHandler().sendEmptyMessage(10004);
        }
    }

    @Override
    public final void onError(Exception e, Integer flags) {
        ErrorReporter.report(e);
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onSuccess(Object source, Integer flags) {
    }

    public ImageLoadListener(Context context) {
        this.context = context;
    }
}
