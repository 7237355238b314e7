package com.cyvotia.app487358.login;

import android.content.DialogInterface;

/**
 * This class is responsible for dismissing the unsuccessful outcome dialog from the {@link LoginActivity}. Instances of this class are meant to be
 * used only by the {@link LoginActivity} class.
 */
final class NeutralClickListener implements DialogInterface.OnClickListener {
    private final LoginActivity activity;

    NeutralClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int buttonIndex) {
        // Only closes the dialog; the activity and its entered fields stay as they are.
        dialogInterface.dismiss();
    }
}
