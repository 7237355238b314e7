package com.cyvotia.app487358.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher class, which is used to keep Submit button enabled/disabled depending
 * on the message text entered.
 */
final class SubmitEnablingWatcher implements TextWatcher {
    
    /**
     * Parent message postage activity containing submit button to be enabled/disabled.
     */
    final MessagePostageActivity activity;
    
    /**
     * Creates new submit enabling watcher instance.
     * 
     * @param anActivity - Message postage activity containing submit button.
     */
    SubmitEnablingWatcher(final MessagePostageActivity anActivity) {
        
        activity = anActivity;
    }

    /**
     * Runs after every edit, so the button state always follows the current text.
     */
    @Override
    public final void afterTextChanged(final Editable s) {
        
        final String text = s.toString();
        // Whitespace-only text counts as empty, matching MessageSubmitTask, whose constructor
        // throws on blank text.
        if (text == null || text.trim().length() == 0) {
            
            activity.submitButton.setEnabled(false);
        } else {
            
            activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
