/*
 * Shows a no-connection error with the same layout changes as the load error handler, but with
 * fixed text in both the header and the error view and no result code read from the message.
 */
package com.cyvotia.app487358.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.messages.ActivityMessageHandler;

public final class NoConnectionHandler implements ActivityMessageHandler {

    @Override
    public final void handleMessage(final BaseActivity activity, final Message msg) {
        TextView textView = (TextView) activity.findViewById(R.id.slider_text);

        TextView errorTextView = (TextView) activity.findViewById(R.id.error_text);

        final int displayViewId = msg.getData().getInt("view");
        final String section = msg.getData().getString("section");

        String error = "No Internet Connection";
        errorTextView.setText(error);
        textView.setText(error);

        View sliderView = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        sliderView.setVisibility(View.VISIBLE);

        // The view id and section come from the message bundle; missing keys give 0 and null.
        SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview, displayViewId, section);
    }
}
