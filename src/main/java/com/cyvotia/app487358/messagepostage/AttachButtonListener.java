package com.cyvotia.app487358.messagepostage;

import android.view.View;

/**
 * Attach button listener class, which invokes a dialog for an attachment source specifying by an end user.
 */
final class AttachButtonListener implements View.OnClickListener {
    
    /**
     * Parent message postage activity, which attach button is listened to.
     */
    final MessagePostageActivity activity;
    
    /**
     * Creates new attach button listener instance.
     * 
     * @param anActivity - Message postage activity which attach button is listened to.
     */
    AttachButtonListener(final MessagePostageActivity anActivity) {
    
        activity = anActivity;
    }
    
    @Override
    public final void onClick(final View v) {
         
        // Id 2 makes onCreateDialog build the gallery or camera choice dialog, which
        // AttachmentSourceListener handles.
        activity.showDialog(2);
    }
}
