package com.cyvotia.app487358.messagepostage;

import android.content.DialogInterface;

/** Simple dialog dismissing listener. */
final class DismissListener implements DialogInterface.OnClickListener {
    
    /** Parent message postage activity for which a dialog button is a listening for. */
    final MessagePostageActivity activity;

    /**
     * Creates a new dismiss listener instance.
     * 
     * @param anActivity - Message postage activity for which a dialog button is a listening for.
     */
    DismissListener(MessagePostageActivity anActivity) {
        
        activity = anActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Only closes the dialog; the activity stays open with its current text and attachment.
        dialog.dismiss();
    }
}
