package com.cyvotia.app487358.messagepostage;

import android.view.View;

import com.cyvotia.app487358.Notifier;

/**
 * Class for implementing callback functionality while a message submitting to a server.
 * 
 * <p>It handles for such outcomes as successful message submission and failure occurred while sending a message
 * to a server.
 */
final class SubmissionCallback implements Notifier {
    
    /**
     * Parent submit button listener holding submit button referenced.
     */
    final SubmitButtonListener owner;
    
    /**
     * Creates new submission callback instance.
     * 
     * @param aListener - Submit button listener referenced.
     */
    SubmissionCallback(final SubmitButtonListener aListener) {
                
        owner = aListener;
    }

    @Override
    public final void onComplete() {
       // Calls removeDialog rather than dismiss, so the progress dialog is rebuilt on the next
       // submission.
       owner.activity.removeDialog(3);
       
       owner.activity.showDialog(4);
       
       // The form is cleared only on success; on failure the text and attachment stay for another
       // try.
       owner.activity.textEditor.setText("");
       owner.activity.attachment = null;
       owner.activity.attachmentIndicator.setVisibility(View.GONE);
    }


    @Override
    public final void onResult(final int code) {

       // Set before showDialog(5), whose message is built from errorCode; removing 5 first makes
       // it be built again for this code.
       owner.activity.errorCode = code;
       
       owner.activity.removeDialog(3);
       owner.activity.removeDialog(5);
       owner.activity.showDialog(5);
       
    }
}
