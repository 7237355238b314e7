/*
 * Shows a load error: the message's result code becomes readable text in the error view, the
 * header reads "Aw Snap!", the progress spinner gives way to the refresh control, and the error
 * view is shown with the failed view and section.
 */
package com.cyvotia.app487358.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app487358.R;
import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.activity.BaseActivity;
import com.cyvotia.app487358.cache.ResultMessages;
import com.cyvotia.app487358.messages.ActivityMessageHandler;

public final class ErrorHandler implements ActivityMessageHandler {

    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {
        TextView textView = (TextView) activity.findViewById(R.id.slider_text);
        
        TextView errorTextView = (TextView) activity.findViewById(R.id.error_text);

        // Bundle getters return 0 and null for missing keys, so a message without view or section
        // passes those defaults on to showView.
        int resultCode = msg.getData().getInt("result");
        final int displayViewId = msg.getData().getInt("view");
        final String section = msg.getData().getString("section");

        String error = ResultMessages.getMessage(activity, resultCode);
        errorTextView.setText(error);
        textView.setText("Aw Snap!");

        View sliderView = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        sliderView.setVisibility(View.VISIBLE);
        
        SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview, displayViewId, section);
    }
}
