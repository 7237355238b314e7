package com.cyvotia.app487358.messagepostage;

import android.view.View;

import com.cyvotia.app487358.Notifier;
import com.cyvotia.app487358.util.ConnectivityUtil;

/**
 * Submit button listener class, which instantiates message submit task for message postage activity instance
 * and starting it for message submission.
 */
final class SubmitButtonListener implements View.OnClickListener {
    
    /**
     * Parent message postage activity containing submit button and other components to be used for a message
     * to submit composing. 
     */
    final MessagePostageActivity activity;
    
    /**
     * Creates new submit button listener instance.
     * 
     * @param anActivity - Message postage activity containing submit button.
     */
    SubmitButtonListener(final MessagePostageActivity anActivity) {
            
        activity = anActivity;
    }
    
    @Override
    public final void onClick(final View v) {
                
        final Notifier callback = new SubmissionCallback(this);
        
        // Id 3 is the non-cancelable progress dialog; SubmissionCallback removes it on either
        // outcome.
        activity.showDialog(3);
        final String messageText = activity.textEditor.getText().toString();
        final MessageSubmitTask postTask = new MessageSubmitTask(activity.messageUrl, messageText, 
                activity.attachment, callback);
            
        // Only when untrusted SSL is allowed; otherwise the task keeps its DefaultHttpClient.
        if (activity.allowUntrustedSsl) {
        
            postTask.setHttpClient(ConnectivityUtil.createHttpClient());
        }
        
        // Must come after setHttpClient, since the request then starts on a background thread.
        postTask.execute();
    }
}
