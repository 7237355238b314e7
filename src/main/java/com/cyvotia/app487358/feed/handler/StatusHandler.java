/*
 * Ends a loading state and shows the message's "text" in an error dialog, hiding the progress
 * spinner and showing the refresh control first.
 */
package com.cyvotia.app487358.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.messages.ActivityMessageHandler;
import com.cyvotia.app487358.util.ErrorDialog;

public final class StatusHandler implements ActivityMessageHandler {
    
    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {
        View sliderView = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        sliderView.setVisibility(View.VISIBLE);

        Bundle data = msg.getData();
        // Null if the bundle has no "text" entry; the 10099 status messages from FeedLoadCallback
        // always set it.
        String text = data.getString("text");
        ErrorDialog.showError(activity, text);
    }
}
